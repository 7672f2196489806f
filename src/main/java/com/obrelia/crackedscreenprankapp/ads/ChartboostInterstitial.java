/*
 * Binds the static Chartboost SDK to InterstitialInterface. The constructor starts the SDK with
 * the app ID and signature from AdStuff and sets a delegate that turns a cached or failed
 * interstitial into loaded() or loadFailed(). Every call uses the "Startup" location, and show()
 * displays only when an ad is cached there, so calling it early does nothing. The on* methods pass
 * the host activity's lifecycle and back presses through to the SDK.
 */
package com.obrelia.crackedscreenprankapp.ads;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostInterstitial implements InterstitialInterface {

    public ChartboostInterstitial(Activity activity) {
        Chartboost.startWithAppId(activity, AdStuff.CHARTBOOST_APP_ID, AdStuff.CHARTBOOST_APP_SIGNATURE);
        Chartboost.setDelegate(new ChartboostDelegate() {
            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                // The super calls keep the delegate's default handling before this class reports
                // the result.
                super.didFailToLoadInterstitial(location, error);
                Log.w("Chartboost", ""+error.toString());
                loadFailed();
            }

            @Override
            public void didCacheInterstitial(String location) {
                super.didCacheInterstitial(location);
                loaded();
            }
        });
    }

    @Override
    public void load() {
        Chartboost.cacheInterstitial("Startup");
    }

    public void show() {
        if (Chartboost.hasInterstitial("Startup")) {
            Chartboost.showInterstitial("Startup");
        }
    }

    public void onStart(Activity activity) {
        Chartboost.onStart(activity);
    }

    public void onStop(Activity activity) {
        Chartboost.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        Chartboost.onDestroy(activity);
    }

    public void onPause(Activity activity) {
        Chartboost.onPause(activity);
    }

    public void onResume(Activity activity) {
        Chartboost.onResume(activity);
    }

    /**
     * True when the SDK used the press, for example to close a shown ad. AdStuff negates this.
     */
    public boolean onBackPressed() {
        return Chartboost.onBackPressed();
    }
}
