package com.lorlevex;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the LorleVex interstitial. There is no ad server here, so a load answers no fill
 * through the listener, on the main looper, unless a test's own call has set {@link #fill}.
 */
public class LorleVexInterstitial {
    /** When true, a load fills. */
    public static boolean fill = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private boolean loaded = false;

    public interface Listener {
        void onLorleVexInterstitialClicked(LorleVexInterstitial interstitial);

        void onLorleVexInterstitialExpired(LorleVexInterstitial interstitial);

        void onLorleVexInterstitialHide(LorleVexInterstitial interstitial);

        void onLorleVexInterstitialLeaveApp(LorleVexInterstitial interstitial);

        void onLorleVexInterstitialLoadSuccess(LorleVexInterstitial interstitial);

        void onLorleVexInterstitialLoadFail(LorleVexInterstitial interstitial, LorleVexError error);

        void onLorleVexInterstitialShow(LorleVexInterstitial interstitial);

        void onLorleVexInterstitialVideoDidReachEnd(LorleVexInterstitial interstitial);
    }

    private LorleVexInterstitial() {
    }

    public static LorleVexInterstitial getInstance(final String placementId, final Activity activity) {
        return new LorleVexInterstitial();
    }

    public void setListener(final Listener interstitialListener) {
        listener = interstitialListener;
    }

    public void load() {
        Log.i("LorleVex", fill ? "interstitial: filled" : "interstitial: no fill");
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (loaded) {
                    listener.onLorleVexInterstitialLoadSuccess(LorleVexInterstitial.this);
                } else {
                    listener.onLorleVexInterstitialLoadFail(LorleVexInterstitial.this, LorleVexError.NO_FILL);
                }
            }
        });
    }

    public void show() {
        if (loaded) {
            loaded = false;
            Log.i("LorleVex", "interstitial: shown");
            listener.onLorleVexInterstitialShow(this);
        }
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
