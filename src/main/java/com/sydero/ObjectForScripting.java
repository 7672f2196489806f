/*
 * Bridge object whose @JavascriptInterface methods a WebView page can call. Each method forwards
 * to static SDK helpers: SdkState for preferences, profile and offer flags, SdkController for
 * offers, readiness and closing the interstitial, RequestSigner and RequestClient for signed
 * requests, and OfferHandler for opening an offer. The context and API key are captured once at
 * construction. Lookup, signing and package-name failures reach the page as empty strings, not
 * exceptions.
 */
package com.sydero;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.sydero.android.SdkState;
import com.sydero.clients.ErrorLogger;
import com.sydero.clients.RequestClient;
import com.sydero.resources.RequestSigner;

import org.json.JSONException;

class ObjectForScripting {
    private Context mContext;
    /**
     * Snapshot of SdkController's API key taken in the constructor, so later changes there are not
     * seen by getApiKey or signRequest.
     */
    private String mApiKey;

    public ObjectForScripting(Context context) {
        this.mContext = context;
        this.mApiKey = SdkController.getApiKey();
    }

    public void javascriptCallFinished(final int result) {
    }

    @JavascriptInterface
    public void close() {
        SdkController.hideInterstitial();
    }

    @JavascriptInterface
    public void cancelRequest() {
        SdkState.setOfferCancelled(true);
    }

    @JavascriptInterface
    public String getProfile() {
        // Builds a fresh profile with ProfileBuilder on every call and returns its string form.
        return SdkState.getProfile(this.mContext);
    }

    @JavascriptInterface
    public String getAdvertiserId() {
        return SdkState.getAdvertiserId();
    }

    @JavascriptInterface
    public void log(final String message) {
    }

    @JavascriptInterface
    public boolean isFirstRun() {
        // Returns true only on the first call for this app's preferences, because SdkState then
        // stores first_run as false.
        return SdkState.isFirstRun(this.mContext);
    }

    @JavascriptInterface
    public String getValidOffers(final String data) {
        String validOffers = "";
        try {
            validOffers = SdkController.getValidOffers(data);
        } catch (JSONException ex) {
            ErrorLogger.log("getValidOffersJs - " + ex.getMessage());
            validOffers = "";
        }
        return validOffers;
    }

    @JavascriptInterface
    public String getStringFromPreferences(final String key) {
        // A key that was never saved comes back as an empty string, not null.
        return SdkState.getPreference(this.mContext, key);
    }

    @JavascriptInterface
    public boolean hasPlayStore() {
        return SdkState.hasPlayStore(this.mContext);
    }

    @JavascriptInterface
    public String getApiKey() {
        return this.mApiKey;
    }

    @JavascriptInterface
    public String makeRequest(final String url, final String data) {
        final String signature = RequestSigner.sign(url, data);
        return new RequestClient().send(url, data, signature);
    }

    @JavascriptInterface
    public String signRequest(final String url, final String data) {
        String signature;
        try {
            signature = "";
            if (this.getApiKey() != null) {
                signature = RequestSigner.sign(url, data);
            }
        } catch (Exception ex) {
            signature = "";
            ErrorLogger.log("signRequestJs - " + ex.getMessage());
        }
        return signature;
    }

    @JavascriptInterface
    public void setBlacklistTimeout(final int blacklistTimeout) {
        SdkState.setBlacklistTimeout(blacklistTimeout);
    }

    @JavascriptInterface
    public void saveStringInPreferences(final String key, final String value) {
        SdkState.savePreference(this.mContext, key, value);
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @JavascriptInterface
    public void openUrl(final String url, final boolean openExternally) {
        // openExternally is never read. The url reaches OfferHandler only when a context exists,
        // and the in-progress flag is set first, so later calls are ignored until
        // OfferWebController.resetState clears it.
        if (this.mContext != null) {
            // Only one offer may be opened at a time
            if (!SdkState.isOfferInProgress()) {
                SdkState.setOfferInProgress(true);
                OfferHandler.open(url);
            }
        }
    }

    @JavascriptInterface
    public void setOfferPackage(final String offerPackage) {
    }

    @JavascriptInterface
    public void logInvalidPlayDestination(final String packageName, final String destination, final String reason, final String clickedUrl) {
    }

    @JavascriptInterface
    public void ready(final String callback) {
        SdkController.onReady();
        SdkController.setReadyCallback(callback);
        SdkController.runCallback(callback);
    }

    @JavascriptInterface
    public int getPlacement() {
        // Always reports placement 0 to the page.
        return 0;
    }

    @JavascriptInterface
    public void displayInterstitial() {
    }

    @JavascriptInterface
    public boolean isAdvertiserIdOptOut() {
        return SdkState.isAdvertiserIdOptOut();
    }

    @JavascriptInterface
    public String getPackageName() {
        // Any exception, including one from a null context, yields an empty string.
        String packageName;
        try {
            packageName = this.mContext.getPackageName();
        } catch (Exception ex) {
            packageName = "";
        }
        return packageName;
    }
}
