/*
 * Base for store-specific purchase handling of a single remove-ads product. Subclasses pass store
 * callbacks to addNoAdsUser or removeNoAdsUser with an identifier, which is kept as a key in the
 * activity's preferences. setShowAds then checks whether that key exists to show or hide the
 * remove-ads view and to switch the activity's ad handling. The activity's lifecycle calls are
 * forwarded through the abstract hooks.
 */
package com.obrelia.crackedscreenprankapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.amazon.device.iap.model.Receipt;

import java.util.List;

public abstract class BaseInApps {
    protected final String removeAdsSku;
    protected final MainActivity activity;

    public BaseInApps(final String removeAdsSku, final MainActivity activity) {
        this.removeAdsSku = removeAdsSku;
        this.activity = activity;
    }

    protected abstract void purchase();

    /**
     * Checks the given receipts for a purchase of the remove ads sku that
     * was not canceled.
     *
     * @param items the purchase objects result
     * @return true if one of the receipts was not canceled and its sku
     * equals the sku for the remove ads
     */
    protected boolean checkRemoveAdsPurchased(final List<Receipt> items) {
        // Returns on the first match; an empty list yields false.
        for (final Receipt i : items) {
            if (!i.isCanceled() && i.getSku().equals(removeAdsSku)) {
                return true;
            }
        }
        return false;
    }

    protected void addNoAdsUser(final String developerPayload) {
        if (!activity.prefs.contains(developerPayload)) {
            final SharedPreferences.Editor editor = activity.prefs.edit();
            // Only the presence of the key matters to setShowAds; the stored number is not read in
            // this class.
            editor.putInt(developerPayload, (int) ((Math.random() * Integer.MAX_VALUE) - 1));
            editor.commit();
        }
        setShowAds(developerPayload);
    }

    protected void removeNoAdsUser(final String developerPayload) {
        if (activity.prefs.contains(developerPayload)) {
            final SharedPreferences.Editor editor = activity.prefs.edit();
            editor.remove(developerPayload);
            editor.commit();
        }
        setShowAds(developerPayload);
    }

    /**
     * A null identifier means no owner is known, so ads are enabled and the remove-ads view is
     * hidden. Otherwise a stored key turns ads off and hides the view, and a missing key turns ads
     * on and shows the view.
     */
    protected void setShowAds(final String developerPayload) {
        if (developerPayload != null) {
            boolean showAds = !activity.prefs.contains(developerPayload);
            activity.findViewById(R.id.remove_ads).setVisibility(showAds ? View.VISIBLE : View.INVISIBLE);
            activity.adStuff.setEnabled(activity, showAds);
        } else {
            activity.findViewById(R.id.remove_ads).setVisibility(View.INVISIBLE);
            activity.adStuff.setEnabled(activity, true);
        }
    }

    public abstract boolean onActivityResult(final int requestCode, final int resultCode, final Intent data);

    public abstract void onResume(final MainActivity activity);

    public abstract void onStart();

    public abstract void onDestroy();
}
