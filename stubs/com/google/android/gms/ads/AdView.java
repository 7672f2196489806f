package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the AdMob banner view, empty while it has no ad. There is no ad server here, so a
 * load has no fill.
 */
public class AdView extends FrameLayout {
    public AdView(final Context context) {
        super(context);
    }

    public void setAdUnitId(final String adUnitId) {
    }

    public void setAdSize(final AdSize adSize) {
    }

    public void loadAd(final AdRequest request) {
        Log.i("AdMob", "banner: no fill");
    }

    public void destroy() {
    }
}
