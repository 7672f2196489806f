package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Amazon banner view, empty while it has no ad. There is no ad server here, so a
 * load answers no fill through the listener, on the main looper.
 */
public class AdLayout extends FrameLayout implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;

    public AdLayout(final Context context) {
        super(context);
    }

    public void setListener(final AdListener adListener) {
        listener = adListener;
    }

    public void loadAd() {
        Log.i("Amazon", "banner: no fill");
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(AdLayout.this, new AdError("No ad fill"));
            }
        });
    }
}
