package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

/**
 * Stand-in for the Chartboost SDK. There is no ad server here, so caching finds no ad, reported
 * to the delegate on the main looper, and nothing is ever shown. It logs the activity lifecycle
 * calls that it is given.
 */
public final class Chartboost {
    private static final String TAG = "Chartboost";
    private static ChartboostDelegate delegate;

    private Chartboost() {
    }

    public static void startWithAppId(final Activity activity, final String appId, final String appSignature) {
    }

    public static void setDelegate(final ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void cacheInterstitial(final String location) {
        Log.i(TAG, "interstitial: no fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
            }
        });
    }

    public static boolean hasInterstitial(final String location) {
        return false;
    }

    public static void showInterstitial(final String location) {
    }

    /** Back is consumed only to close a shown interstitial, and none is ever shown. */
    public static boolean onBackPressed() {
        Log.d(TAG, "onBackPressed");
        return false;
    }

    public static void onStart(final Activity activity) {
        Log.d(TAG, "onStart");
    }

    public static void onResume(final Activity activity) {
        Log.d(TAG, "onResume");
    }

    public static void onPause(final Activity activity) {
        Log.d(TAG, "onPause");
    }

    public static void onStop(final Activity activity) {
        Log.d(TAG, "onStop");
    }

    public static void onDestroy(final Activity activity) {
        Log.d(TAG, "onDestroy");
    }
}
