package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the AdMob interstitial. There is no ad server here, so a load answers no fill
 * through the listener, on the main looper.
 */
public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;

    public InterstitialAd(final Context context) {
    }

    public void setAdUnitId(final String adUnitId) {
    }

    public void setAdListener(final AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(final AdRequest request) {
        Log.i("AdMob", "interstitial: no fill");
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void show() {
    }
}
