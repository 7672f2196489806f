/*
 * Connects the remove-ads logic to Google Play billing through IabHelper. The constructor starts
 * helper setup and, once setup succeeds, queries the inventory. The state of the remove-ads
 * purchase then records or removes its purchase token as the preferences key, while any failure or
 * missing purchase falls back to enabling ads. purchase launches the buy flow, whose result must
 * be routed back through onActivityResult, and onDestroy disposes the helper.
 */
package com.obrelia.crackedscreenprankapp;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.util.Log;

import com.util.IabHelper;
import com.util.IabResult;
import com.util.Inventory;
import com.util.Purchase;

public class InAppsGoogle extends BaseInApps {
    private static final String LOG_TAG = "Google inapps";
    private IabHelper helper;
    private BroadcastReceiver broadcastReceiver;

    public InAppsGoogle(final String removeAdsSku, final MainActivity activity) {
        super(removeAdsSku, activity);
        helper = new IabHelper(activity, "");
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(final IabResult result) {
                // The helper is set to null in onDestroy, so a setup result that arrives after
                // teardown is dropped.
                if (helper == null) {
                    return;
                }
                if (!result.isSuccess()) {
                    Log.v(LOG_TAG, "inapp setup failure: " + result.getMessage());
                    setShowAds(null);
                } else {
                    Log.v(LOG_TAG, "inapp setup success: " + result.getMessage());
                    helper.queryInventoryAsync(true,
                            new IabHelper.QueryInventoryFinishedListener() {
                                @Override
                                public void onQueryInventoryFinished(final IabResult result,
                                                                     final Inventory inv) {
                                    if (!result.isSuccess()) {
                                        Log.v(LOG_TAG, "inventory querry failure: " + result.getMessage());
                                        setShowAds(null);
                                    } else if (inv.getPurchase(removeAdsSku) == null) {
                                        Log.v(LOG_TAG, "purchase null: " + result.getMessage());
                                        setShowAds(null);
                                    } else {
                                        Log.v(LOG_TAG, "inventory query success: " + result.getMessage());
                                        Log.v(LOG_TAG, "purchase update: " + inv.getPurchase(removeAdsSku).getPurchaseState());
                                        // State 0 records the token as a no-ads key; any other
                                        // state removes that key, so ads come back.
                                        if (inv.getPurchase(removeAdsSku).getPurchaseState() == 0) {
                                            addNoAdsUser(inv.getPurchase(removeAdsSku).getToken());
                                        } else {
                                            removeNoAdsUser(inv.getPurchase(removeAdsSku).getToken());
                                        }
                                    }
                                }
                            });
                }
            }
        });
    }

    public void purchase() {
        // 10001 is the request code this flow expects back through onActivityResult.
        helper.launchPurchaseFlow(activity, removeAdsSku, 10001,
                new IabHelper.OnIabPurchaseFinishedListener() {
                    @Override
                    public void onIabPurchaseFinished(final IabResult result,
                                                      final Purchase info) {
                        if (!result.isSuccess()) {
                            Log.v(LOG_TAG, "inapp purchase failed: " + result.getMessage());
                            // A failed or empty result leaves stored keys untouched but still
                            // turns ads on through setShowAds(null).
                            setShowAds(null);
                        } else if (info == null) {
                            Log.v(LOG_TAG, "purchase null: " + result.getMessage());
                            setShowAds(null);
                        } else if (info.getPurchaseState() == 0) {
                            Log.v(LOG_TAG, "inapp purchased!");
                            addNoAdsUser(info.getToken());
                        } else {
                            Log.v(LOG_TAG, "inapp cancelled?" + info.getPurchaseState());
                            removeNoAdsUser(info.getToken());
                        }
                    }
                });
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the activity's own onActivityResult; the helper's return value tells
        // the caller whether it consumed the result.
        return helper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume(final MainActivity activity) {
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {
        // The null check allows repeated calls, and setting the field to null also stops a pending
        // setup callback from acting.
        if (helper != null) {
            helper.dispose();
            helper = null;
        }
    }
}
