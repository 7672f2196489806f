/*
 * Wraps one Amazon InterstitialAd, whose listener maps the load result to loaded() or loadFailed()
 * and ignores the dismiss, expand and collapse events. show() calls showAd, so AdStuff calls it
 * from loaded(). load() sets a timeout before each request.
 */
package com.obrelia.crackedscreenprankapp.ads;

import android.app.Activity;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.InterstitialAd;

public abstract class AmazonInterstitial implements InterstitialInterface {
    private InterstitialAd amazonInterstitial;

    public AmazonInterstitial(Activity activity) {
        amazonInterstitial = new InterstitialAd(activity);
        amazonInterstitial.setListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad, AdProperties adProps) {
                loaded();
            }

            @Override
            public void onAdFailedToLoad(Ad ad, AdError adError) {
                loadFailed();
            }

            @Override
            public void onAdDismissed(Ad ad) {

            }

            @Override
            public void onAdCollapsed(Ad ad) {

            }

            @Override
            public void onAdExpanded(Ad ad) {

            }
        });
    }

    @Override
    public void load() {
        // The timeout is in milliseconds: 10000 is ten seconds.
        amazonInterstitial.setTimeout(10000);
        amazonInterstitial.loadAd();
    }

    @Override
    public void show() {
        amazonInterstitial.showAd();
    }
}
