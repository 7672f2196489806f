// Stand-in for part of the Sydero SDK (no server here): the app's entry points, passed on to
// SdkController.
package com.sydero.android;

import android.app.Activity;

import com.sydero.SdkController;
import com.sydero.interfaces.OnInterstitialLoadedListener;

public final class SyderoSdk {
    public static void initialize(final Activity activity, final String key) {
        SdkController.initialize(activity, key);
    }

    public static void setOnInterstitialLoadedListener(final OnInterstitialLoadedListener listener) {
        SdkController.setOnInterstitialLoadedListener(listener);
    }

    public static void showInterstitial(final Activity activity) {
        SdkController.showInterstitial();
    }
}
