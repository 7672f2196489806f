package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the AdBuddiz SDK. There is no ad server here, so caching finds no ad, which the SDK
 * reports through didFailToShowAd, on the main looper.
 */
public final class AdBuddiz {
    private static AdBuddizDelegate delegate;

    private AdBuddiz() {
    }

    public static void setPublisherKey(final String publisherKey) {
    }

    public static void setDelegate(final AdBuddizDelegate adBuddizDelegate) {
        delegate = adBuddizDelegate;
    }

    public static void cacheAds(final Activity activity) {
        Log.i("AdBuddiz", "interstitial: no fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                delegate.didFailToShowAd(AdBuddizError.NO_MORE_AVAILABLE_ADS);
            }
        });
    }

    /** Nothing is ever cached, so there is nothing to show. */
    public static void showAd(final Activity activity) {
    }
}
