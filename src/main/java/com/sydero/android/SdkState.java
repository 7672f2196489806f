/*
 * Process-wide static store shared by the scripting bridge and the offer controller. It holds
 * in-memory offer flags and values, plus helpers backed by the private SyderoPreferences file and
 * the package manager. The offer fields form a cycle: openOffer sets the in-progress flag, clicked
 * URL, package and campaign id, and the WebView check reads them. resetState clears only the
 * in-progress flag, so the other values keep the last offer's data. The blacklist timeout setter
 * writes to Config instead of a field here.
 */
package com.sydero.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.sydero.profiling.ProfileBuilder;
import com.sydero.resources.Config;

public final class SdkState {
    /**
     * Keeps a second offer from opening. openUrl and openOffer set it, and
     * OfferWebController.resetState clears it.
     */
    private static boolean offerInProgress;
    private static boolean advertiserIdOptOut;
    private static boolean blacklisted;
    /**
     * Set by the page's cancelRequest, and read and cleared when an offer's destination resolves.
     */
    private static boolean offerCancelled;
    private static String hostApp;
    private static String clickedUrl;
    private static String advertiserId;
    /**
     * Null until the first offer is opened, then that offer's package parameter, or an empty
     * string when it has none.
     */
    private static String offerPackage;
    /**
     * -1 means the clicked link gave no campaign id.
     */
    private static int campaignId;

    static {
        SdkState.advertiserIdOptOut = false;
        SdkState.advertiserId = "";
        SdkState.blacklisted = false;
        SdkState.offerPackage = null;
        SdkState.campaignId = -1;
        SdkState.offerCancelled = false;
    }

    public static String getClickedUrl() {
        return SdkState.clickedUrl;
    }

    public static String getPreference(final Context context, final String key) {
        // Reads the private SyderoPreferences file, and a missing key yields an empty string.
        return context.getSharedPreferences("SyderoPreferences", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setCampaignId(final int campaignId) {
        SdkState.campaignId = campaignId;
    }

    public static void savePreference(final Context context, final String key, final String value) {
        // commit writes synchronously, and its boolean success result is ignored.
        context.getSharedPreferences("SyderoPreferences", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static void setClickedUrl(final String clickedUrl) {
        SdkState.clickedUrl = clickedUrl;
    }

    public static void setAdvertiserIdOptOut(final boolean advertiserIdOptOut) {
        SdkState.advertiserIdOptOut = advertiserIdOptOut;
    }

    /**
     * Looks up the com.android.vending package. NameNotFoundException means it is absent and
     * leaves the result false.
     */
    public static boolean hasPlayStore(final Context context) {
        boolean installed = false;
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException ex) {}
        return installed;
    }

    public static String getProfile(final Context context) {
        return new ProfileBuilder(context).build().toString();
    }

    /**
     * Stored in Config.timeout rather than in this class. OfferWebController reads it only when it
     * first creates its timer, so later changes do not reach an existing timer.
     */
    public static void setBlacklistTimeout(final int timeout) {
        Config.timeout = timeout;
    }

    public static void setAdvertiserId(final String advertiserId) {
        SdkState.advertiserId = advertiserId;
    }

    public static void setBlacklisted(final boolean blacklisted) {
        SdkState.blacklisted = blacklisted;
    }

    public static boolean isAdvertiserIdOptOut() {
        return SdkState.advertiserIdOptOut;
    }

    public static String getAdvertiserId() {
        return SdkState.advertiserId;
    }

    public static void setOfferPackage(final String offerPackage) {
        SdkState.offerPackage = offerPackage;
    }

    public static void setOfferCancelled(final boolean offerCancelled) {
        SdkState.offerCancelled = offerCancelled;
    }

    /**
     * Reads first_run with a default of true and, on that first read, stores false. The first call
     * therefore returns true and every later call false.
     */
    public static boolean isFirstRun(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("SyderoPreferences", Context.MODE_PRIVATE);
        final boolean firstRun = sharedPreferences.getBoolean("first_run", true);
        if (firstRun) {
            sharedPreferences.edit().putBoolean("first_run", false).commit();
        }
        return firstRun;
    }

    public static void setHostApp(final String hostApp) {
        SdkState.hostApp = hostApp;
    }

    public static void setOfferInProgress(final boolean offerInProgress) {
        SdkState.offerInProgress = offerInProgress;
    }

    public static boolean isBlacklisted() {
        return SdkState.blacklisted;
    }

    public static String getOfferPackage() {
        return SdkState.offerPackage;
    }

    // Turns an http(s) Play Store link into a market:// URI
    public static String toMarketUri(final String url) {
        return (url.contains("https") ? url.replace("https", "market") : url.replace("http", "market")).replace("play.google.com/store/apps/", "");
    }

    public static int getCampaignId() {
        return SdkState.campaignId;
    }

    public static boolean isOfferCancelled() {
        return SdkState.offerCancelled;
    }

    public static String getHostApp() {
        return SdkState.hostApp;
    }

    public static boolean isOfferInProgress() {
        return SdkState.offerInProgress;
    }
}
