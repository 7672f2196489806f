package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Amazon interstitial. There is no ad server here, so a load answers no fill
 * through the listener, on the main looper.
 */
public class InterstitialAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;

    public InterstitialAd(final Context context) {
    }

    public void setListener(final AdListener adListener) {
        listener = adListener;
    }

    public void setTimeout(final int timeoutMs) {
    }

    public void loadAd() {
        Log.i("Amazon", "interstitial: no fill");
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(InterstitialAd.this, new AdError("No ad fill"));
            }
        });
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void showAd() {
    }
}
