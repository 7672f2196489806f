package com.sydero;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydero.android.SdkState;
import com.sydero.asynctasks.ErrorReportTask;
import com.sydero.clients.ErrorLogger;
import com.sydero.resources.Config;
import com.sydero.resources.TimeoutTimer;

public class OfferWebController {
    /**
     * Created by the first constructor only and reused afterwards, so its client always acts on
     * the static instance, not on the object that built it.
     */
    private static WebView webView;
    private static OfferWebController instance;
    /**
     * Recomputed on each page finish that is checked. While true, the destination check is skipped
     * until a later page finishes.
     */
    private static Boolean wrongDestination;
    /**
     * Destination of the most recently checked page, sent in both wrong-destination and timeout
     * reports. It is null until a page has been checked.
     */
    private static String lastUrl;
    private String pendingUrl;
    private Activity activity;
    /**
     * Created lazily on the first offer that goes through the WebView, using the Config.timeout
     * value of that moment, and reused for later offers.
     */
    private TimeoutTimer timer;

    static {
        OfferWebController.wrongDestination = false;
    }

    public OfferWebController(Activity activity) {
        this.activity = activity;
        if (OfferWebController.webView == null) {
            // Hidden web view that follows the offer's redirects
            OfferWebController.webView = new WebView(this.activity.getApplicationContext());
            OfferWebController.webView.setVisibility(View.GONE);
            OfferWebController.webView.getSettings().setJavaScriptEnabled(true);
            OfferWebController.webView.getSettings().setDomStorageEnabled(true);
            OfferWebController.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
            OfferWebController.webView.setWebViewClient(new WebViewClient() {
                @Override
                public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                    OfferWebController.instance.pendingUrl = url;
                    boolean handled = false;
                    if (url.contains("play.google.com")) {
                        OfferWebController.instance.pendingUrl = SdkState.toMarketUri(OfferWebController.instance.pendingUrl);
                        OfferWebController.webView.loadUrl(OfferWebController.instance.pendingUrl);
                        handled = true;
                    }
                    return handled;
                }

                @Override
                public final void onPageFinished(final WebView view, final String url) {
                    // about:blank and chromewebdata pages are skipped. The about:blank loaded
                    // below to empty the view therefore never re-enters this check.
                    if (!url.equals("about:blank") && !url.contains("chromewebdata")) {
                        OfferWebController.wrongDestination = (OfferWebController.instance.pendingUrl != null && !OfferWebController.instance.pendingUrl.contains("market://"));
                        String destinationUrl = url;
                        if (!OfferWebController.wrongDestination) {
                            // Emptying the view and its cache means the next offer starts from a
                            // blank WebView.
                            OfferWebController.webView.loadUrl("about:blank");
                            OfferWebController.webView.clearCache(true);
                            if (url.contains("play.google.com")) {
                                destinationUrl = SdkState.toMarketUri(url);
                            }
                            OfferWebController.lastUrl = destinationUrl;
                            final String offerPackage = SdkState.getOfferPackage();
                            // The destination is valid when it points at the offer's package
                            boolean wrongPackage = true;
                            if (destinationUrl != null) {
                                // A destination counts only when it contains the offer package
                                // together with one of the two scheme markers. With no destination
                                // the check is skipped and the destination is treated as matching.
                                if ((destinationUrl.contains("//:play.google.com") && destinationUrl.contains(offerPackage)) || (destinationUrl.contains("market://") && destinationUrl.contains(offerPackage))) {
                                    SdkState.setOfferCancelled(false);
                                    wrongPackage = false;
                                }
                            } else {
                                wrongPackage = false;
                            }
                            if (!wrongPackage) {
                                if (SdkState.isOfferCancelled()) {
                                    OfferWebController.webView.stopLoading();
                                    SdkState.setOfferCancelled(false);
                                    OfferWebController.instance.resetState();
                                } else {
                                    // openGooglePlay resets state and logs its own launch
                                    // failures, so this catch only covers exceptions thrown
                                    // outside it.
                                    try {
                                        OfferWebController.webView.stopLoading();
                                        OfferWebController.instance.openGooglePlay(destinationUrl);
                                        SdkState.setOfferCancelled(false);
                                    } catch (Exception ex) {
                                        ErrorLogger.log("openSuccessfulOffer - " + ex.getMessage());
                                    }
                                }
                            } else {
                                // The mismatch is reported with lastUrl, which was just set to
                                // this page's destination.
                                OfferWebController.instance.timer.cancel();
                                OfferWebController.instance.sendErrorReport("wrong-destination", OfferWebController.lastUrl);
                            }
                            // Runs after every checked page whatever the outcome, so the
                            // in-progress flag ends up cleared.
                            OfferWebController.instance.resetState();
                        }
                    }
                }
            });
        }
        instance = this;
    }

    /**
     * Returns the most recently constructed controller, or null before any construction.
     */
    public static OfferWebController getInstance() {
        return instance;
    }

    /**
     * The in-progress flag, clicked URL, package (empty when sydero_offer_package_name is absent)
     * and campaign id (-1 when sydero_campaign_id is absent) are all recorded before the network
     * check. A non-numeric campaign id makes Integer.parseInt throw NumberFormatException to the
     * caller.
     */
    public final void openOffer(final String clickedUrl) {
        SdkState.setOfferInProgress(true);
        SdkState.setClickedUrl(clickedUrl);
        final Uri uri = Uri.parse(clickedUrl);
        SdkState.setOfferPackage((uri.getQueryParameter("sydero_offer_package_name") != null) ? uri.getQueryParameter("sydero_offer_package_name") : "");
        SdkState.setCampaignId((uri.getQueryParameter("sydero_campaign_id") != null) ? Integer.parseInt(uri.getQueryParameter("sydero_campaign_id")) : -1);
        if (this.isNetworkAvailable()) {
            // Direct Play links skip the WebView and the timer entirely.
            if (clickedUrl.contains("play.google.com")) {
                final String marketUri = SdkState.toMarketUri(clickedUrl);
                this.openGooglePlay(marketUri);
            } else {
                OfferWebController.webView.loadUrl(clickedUrl);
                if (this.timer == null) {
                    // onTimeout reports only if the offer is still in progress, meaning no
                    // finished page has reset it first, and cancels the timer either way.
                    this.timer = new TimeoutTimer(Config.timeout) {
                        @Override
                        public void onTimeout() {
                            if (SdkState.isOfferInProgress()) {
                                OfferWebController.this.sendErrorReport("timeout", OfferWebController.lastUrl);
                            }
                            this.cancel();
                        }
                    };
                }
                // The same timer object is started again for each offer loaded in the WebView.
                this.timer.start();
            }
        }
    }

    public void onOpened() {
    }

    /**
     * Builds one Uri-encoded string: first the package and campaign id joined by a hyphen, which
     * carries no key of its own, then reason, destination, OS version, device model, a fixed SDK
     * version, host app and clicked URL. For package pkg and campaign 12 it starts
     * "pkg-12&reason=". State is reset before sending, and with no network the report is dropped.
     */
    final void sendErrorReport(final String reason, final String destinationUrl) {
        final String urlParams = Uri.encode(SdkState.getOfferPackage() + "-" + SdkState.getCampaignId())
                + "&reason=" + Uri.encode(reason)
                + "&destination_url=" + Uri.encode(destinationUrl)
                + "&os_version=" + Uri.encode(Build.VERSION.RELEASE)
                + "&device_model=" + Uri.encode(Build.MODEL)
                + "&sdk_version=" + Uri.encode("1.9.7")
                + "&host_app=" + Uri.encode(SdkState.getHostApp())
                + "&clicked_url=" + Uri.encode(SdkState.getClickedUrl());
        this.resetState();
        if (this.isNetworkAvailable()) {
            final ErrorReportTask task = new ErrorReportTask();
            task.context = this.activity.getApplicationContext();
            task.execute(urlParams);
        }
    }

    /**
     * Opens the URI with an ACTION_VIEW intent in a new task. State is reset whether the launch
     * succeeds or throws, but onOpened runs only on success.
     */
    private void openGooglePlay(final String url) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(intent);
            this.resetState();
            this.onOpened();
        } catch (Exception ex) {
            ErrorLogger.log("openGooglePlay - " + ex.getMessage());
            this.resetState();
        }
    }

    /**
     * Cancels any timer, tells OfferHandler the offer is finished and clears the in-progress flag,
     * which lets ObjectForScripting.openUrl accept the next offer.
     */
    private void resetState() {
        if (this.timer != null) {
            this.timer.cancel();
        }
        OfferHandler.finish();
        SdkState.setOfferInProgress(false);
    }

    /**
     * True only when there is an active network that reports itself connected.
     */
    public final boolean isNetworkAvailable() {
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
