// Stand-in for part of the Sydero SDK (no server here): opens an offer through the
// OfferWebController and ends the offer's progress.
package com.sydero;

import com.sydero.android.SdkState;

public final class OfferHandler {
    public static void open(final String url) {
        SdkController.runOnMain(new Runnable() {
            @Override
            public void run() {
                OfferWebController.getInstance().openOffer(url);
            }
        });
    }

    public static void finish() {
        SdkState.setOfferInProgress(false);
    }
}
