/*
 * Shows the settings list from R.xml.settings, sends Start to TriggerService and Remove ads to an
 * in-app billing helper, and passes lifecycle, result and back-press callbacks on to AdStuff and
 * that helper. onCreate picks the helper once, from the installer package, so it must run before
 * any button or callback touches inApps. Back only leaves the activity when AdStuff returns true.
 */
package com.obrelia.crackedscreenprankapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;

import com.obrelia.crackedscreenprankapp.ads.AdStuff;

/**
 * The launcher: the settings list, Start, Remove ads and the banner area.
 */
public class MainActivity extends PreferenceActivity {
    /**
     * Both billing helpers get this SKU, and the tests use it as the key of the owned item.
     */
    public static final String REMOVE_ADS_SKU = "remove_ads";
    private static final String AMAZON_INSTALLER = "com.amazon.venezia";

    /**
     * Not private: the tests read the stored keys through this field.
     */
    SharedPreferences prefs;
    /**
     * Not private: the tests call isEnabled() on it.
     */
    AdStuff adStuff;
    private BaseInApps inApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // With readAgain false, the XML defaults are written only the first time, so a value the
        // user already saved stays and prefs never lacks a default.
        PreferenceManager.setDefaultValues(this, R.xml.settings, false);
        addPreferencesFromResource(R.xml.settings);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        adStuff = new AdStuff(this);
        // The constant is on the left, so a null installer (unknown or sideloaded) takes the
        // Google branch instead of throwing.
        if (AMAZON_INSTALLER.equals(getPackageManager().getInstallerPackageName(getPackageName()))) {
            inApps = new InAppsAmazon(this, REMOVE_ADS_SKU);
        } else {
            inApps = new InAppsGoogle(REMOVE_ADS_SKU, this);
        }
    }

    /** The Start button: TriggerService waits for the chosen trigger, then starts Crash. */
    public void startTrigger(View view) {
        startService(new Intent(this, TriggerService.class));
    }

    /** The Remove ads button. */
    public void removeAds(View view) {
        inApps.purchase();
    }

    @Override
    protected void onStart() {
        super.onStart();
        adStuff.onStart(this);
        inApps.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adStuff.onResume(this);
        inApps.onResume(this);
    }

    @Override
    protected void onPause() {
        // Teardown calls the helpers before super, the reverse of the order used on the way up.
        adStuff.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        adStuff.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        adStuff.onDestroy(this);
        // inApps gets no pause or stop callbacks, only this one to end it.
        inApps.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper returns true when the result was its own, and only other results go on to
        // super.
        if (!inApps.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // When AdStuff returns false it has handled the press itself, and the activity stays open.
        if (adStuff.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
