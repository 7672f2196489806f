/*
 * Connects the remove-ads logic to the Amazon in-app purchasing service. The constructor registers
 * one listener whose callbacks turn purchase, restore and user-data responses into addNoAdsUser,
 * removeNoAdsUser or setShowAds calls, keyed by the store's user id. onResume requests user data,
 * purchase updates and product data, and purchase starts a purchase of the single sku; all results
 * arrive only through the listener. A purchasesUpdated flag inside the listener makes sure the ad
 * state is set once after the first update.
 */
package com.obrelia.crackedscreenprankapp;

import android.content.Intent;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.HashSet;
import java.util.Set;

public class InAppsAmazon extends BaseInApps {
    public InAppsAmazon(final MainActivity activity, final String removeAdsSku) {
        super(removeAdsSku, activity);

        PurchasingService.registerListener(activity.getApplicationContext(),
                new PurchasingListener() {

                    // Stays false until a purchase-updates response or an unlisted purchase status
                    // has set the ad state once; user-data responses are ignored until then.
                    private boolean purchasesUpdated = false;

                    @Override
                    public void onUserDataResponse(UserDataResponse response) {
                        final UserDataResponse.RequestStatus status = response.getRequestStatus();
                        switch (status) {
                            case SUCCESSFUL:
                                if (purchasesUpdated) {
                                    // The user id is the preferences key written by addNoAdsUser,
                                    // so ads are shown or hidden for whichever user the store
                                    // reports.
                                    setShowAds(response.getUserData().getUserId());
                                }
                                break;
                            case FAILED:
                            case NOT_SUPPORTED:
                                break;
                        }
                    }

                    @Override
                    public void onProductDataResponse(ProductDataResponse response) {
                        // product data is requested but not used
                        final ProductDataResponse.RequestStatus status = response.getRequestStatus();
                        switch (status) {
                            case SUCCESSFUL:
                                break;
                            case FAILED:
                            case NOT_SUPPORTED:
                                break;
                        }
                    }

                    @Override
                    public void onPurchaseResponse(PurchaseResponse response) {
                        switch (response.getRequestStatus()) {
                            case SUCCESSFUL:
                                final UserData userData = response.getUserData();
                                final Receipt receipt = response.getReceipt();
                                // A receipt for another sku leaves the ad state untouched. A
                                // remove-ads receipt that is not canceled is recorded and then
                                // reported to the service as fulfilled.
                                if (!receipt.isCanceled() && receipt.getSku().equals(removeAdsSku)) {
                                    addNoAdsUser(userData.getUserId());
                                    PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
                                } else if (receipt.isCanceled() && receipt.getSku().equals(removeAdsSku)) {
                                    removeNoAdsUser(userData.getUserId());
                                }
                                break;
                            case ALREADY_PURCHASED:
                                // An already-owned sku counts as purchased, so the user is
                                // recorded without a receipt.
                                addNoAdsUser(response.getUserData().getUserId());
                                break;
                            case INVALID_SKU:
                                break;
                            case FAILED:
                            case NOT_SUPPORTED:
                                break;
                            default:
                                // Any status not listed above lands here; it sets the ad state
                                // once and then marks updates as done.
                                if (!purchasesUpdated) {
                                    setShowAds(response.getUserData().getUserId());
                                    purchasesUpdated = true;
                                }
                                break;
                        }
                    }

                    @Override
                    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
                        if (response.getRequestStatus() == PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL) {
                            // Each page of receipts is checked on its own. A remove-ads receipt
                            // that is not canceled records the user, but a page without one
                            // removes nothing.
                            if (checkRemoveAdsPurchased(response.getReceipts())) {
                                addNoAdsUser(response.getUserData().getUserId());
                            }
                            if (response.hasMore()) {
                                // hasMore means more receipts remain, so the next page is
                                // requested and answered through this same callback.
                                PurchasingService.getPurchaseUpdates(false);
                            }
                        } else if (response.getRequestStatus() == PurchaseUpdatesResponse.RequestStatus.FAILED) {
                        } else if (response.getRequestStatus() == PurchaseUpdatesResponse.RequestStatus.NOT_SUPPORTED) {
                        }
                        // Runs for every status, including failures, so ads get a definite state
                        // after the first response.
                        if (!purchasesUpdated) {
                            setShowAds(response.getUserData().getUserId());
                            purchasesUpdated = true;
                        }
                    }
                }
        );
    }

    @Override
    protected void purchase() {
        PurchasingService.purchase(removeAdsSku);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is handled here; returning false tells the caller the result was not consumed.
        return false;
    }

    @Override
    public void onResume(final MainActivity activity) {
        // All three requests are sent on every resume; the product data response is not used.
        PurchasingService.getUserData();
        PurchasingService.getPurchaseUpdates(false);
        final Set<String> productSkus = new HashSet<>();
        productSkus.add(removeAdsSku);
        PurchasingService.getProductData(productSkus);
    }

    @Override
    public void onStart() {
        final Set<String> productSkus = new HashSet<>();
        productSkus.add(removeAdsSku);
        PurchasingService.getProductData(productSkus);

    }

    @Override
    public void onDestroy() {

    }
}
