/*
 * Holds one SDK interstitial fetched by ID for the given activity. Its listener forwards load
 * success and failure to the abstract callbacks. On expiry it reloads the instance in place, and
 * once the ad is hidden it destroys the instance and clears the field. load() and show() act on
 * whatever that field holds.
 */
package com.obrelia.crackedscreenprankapp.ads;

import android.app.Activity;

import com.lorlevex.LorleVexError;
import com.lorlevex.LorleVexInterstitial;

/**
 * Wraps one LorleVex interstitial. Load results are passed to loaded() and loadFailed().
 */
public abstract class LorlevexInterstitial implements InterstitialInterface {
    private LorleVexInterstitial lorlevexInterstitial;

    public LorlevexInterstitial(Activity activity) {
        lorlevexInterstitial = LorleVexInterstitial.getInstance(AdStuff.LORLEVEX_INTERSTITIAL_ID, activity);
        lorlevexInterstitial.setListener(new LorleVexInterstitial.Listener() {
            @Override
            public void onLorleVexInterstitialClicked(LorleVexInterstitial lorleVexInterstitial) {

            }

            @Override
            public void onLorleVexInterstitialExpired(LorleVexInterstitial lorleVexInterstitial) {
                // A reload after expiry reports through the same load callbacks, so AdStuff's
                // loaded() runs again and may show the ad.
                if (lorlevexInterstitial != null) {
                    lorlevexInterstitial.load();
                }
            }

            @Override
            public void onLorleVexInterstitialHide(LorleVexInterstitial lorleVexInterstitial) {
                // The field is cleared after destroy, so a repeated hide event skips destroy
                // instead of calling it on null.
                if (lorlevexInterstitial != null) {
                    lorlevexInterstitial.destroy();
                    lorlevexInterstitial = null;
                }
            }

            @Override
            public void onLorleVexInterstitialLeaveApp(LorleVexInterstitial lorleVexInterstitial) {

            }

            @Override
            public void onLorleVexInterstitialLoadSuccess(LorleVexInterstitial lorleVexInterstitial) {
                loaded();
            }

            @Override
            public void onLorleVexInterstitialLoadFail(LorleVexInterstitial lorleVexInterstitial, LorleVexError lorleVexError) {
                loadFailed();
            }

            @Override
            public void onLorleVexInterstitialShow(LorleVexInterstitial lorleVexInterstitial) {

            }

            @Override
            public void onLorleVexInterstitialVideoDidReachEnd(LorleVexInterstitial lorleVexInterstitial) {

            }
        });
    }

    @Override
    public void load() {
        lorlevexInterstitial.load();
    }

    @Override
    public void show() {
        lorlevexInterstitial.show();
    }
}
