/*
 * Adapts the AdBuddiz SDK's static calls to InterstitialInterface. The constructor sets the
 * publisher key and a delegate whose cache and show-failure events call loaded() and loadFailed().
 * load() caches ads and show() displays one, both for the activity given at construction.
 */
package com.obrelia.crackedscreenprankapp.ads;

import android.app.Activity;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizDelegate;
import com.purplebrain.adbuddiz.sdk.AdBuddizError;

public abstract class AdbuddizInterstitial implements InterstitialInterface {
    private final Activity activity;

    public AdbuddizInterstitial(Activity activity) {
        this.activity = activity;
        AdBuddiz.setPublisherKey("YOUR_ADBUDDIZ_PUBLISHER_KEY");
        AdBuddiz.setDelegate(new AdBuddizDelegate() {
            @Override
            public void didCacheAd() {
                loaded();
            }

            @Override
            public void didShowAd() {

            }

            @Override
            public void didFailToShowAd(AdBuddizError adBuddizError) {
                loadFailed();
            }

            @Override
            public void didClick() {

            }

            @Override
            public void didHideAd() {

            }
        });
    }

    @Override
    public void load() {
        AdBuddiz.cacheAds(activity);
    }

    @Override
    public void show() {
        AdBuddiz.showAd(activity);
    }
}
