/*
 * Wraps one AdMob InterstitialAd bound to ADMOB_INTERSTITIAL_ID and passes its load outcome to the
 * abstract loaded() and loadFailed(). Each load() sends a fresh default AdRequest. show() displays
 * what the ad has loaded, so AdStuff calls it from loaded().
 */
package com.obrelia.crackedscreenprankapp.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public abstract class AdmobInterstitial implements InterstitialInterface {
    private InterstitialAd admobInterstitial;

    public AdmobInterstitial(Activity activity) {
        admobInterstitial = new InterstitialAd(activity);
        admobInterstitial.setAdUnitId(AdStuff.ADMOB_INTERSTITIAL_ID);
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The error code is logged here because loadFailed takes no arguments and drops
                // it.
                Log.w("Admob Interstitial: ", "load failed: " + errorCode);
                loadFailed();
            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    @Override
    public void load() {
        admobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void show() {
        admobInterstitial.show();
    }
}
