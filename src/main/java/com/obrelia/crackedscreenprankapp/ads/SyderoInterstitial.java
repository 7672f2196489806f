/*
 * Defers all SDK setup to load(). Each call initializes the SDK with the Sydero ID and registers a
 * listener that calls loaded(). show() displays the interstitial for the stored activity.
 */
package com.obrelia.crackedscreenprankapp.ads;

import android.app.Activity;

import com.sydero.android.SyderoSdk;
import com.sydero.interfaces.OnInterstitialLoadedListener;

/**
 * Wraps the Sydero interstitial. Only a successful load is reported.
 */
public abstract class SyderoInterstitial implements InterstitialInterface {
    private Activity activity;

    public SyderoInterstitial(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void load() {
        // Initialization and listener registration repeat on every load, since load is the only
        // place the SDK is started.
        SyderoSdk.initialize(activity, AdStuff.SYDERO_INTERSTITIAL_ID);
        SyderoSdk.setOnInterstitialLoadedListener(new OnInterstitialLoadedListener() {
            @Override
            public void onInterstitialLoaded() {
                loaded();
            }
        });
    }

    @Override
    public void show() {
        SyderoSdk.showInterstitial(activity);
    }
}
