// Stand-in for part of the Sydero SDK (no server here): keeps the key, sets up the offer
// controller and the hidden interstitial WebView with the page's JavaScript bridge.
package com.sydero;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sydero.android.SdkState;
import com.sydero.interfaces.OnInterstitialLoadedListener;
import com.sydero.resources.Config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkController {
    private static String apiKey;
    private static Context context;
    private static WebView interstitialView;
    private static OnInterstitialLoadedListener listener;
    private static String readyCallback;

    public static void initialize(final Activity activity, final String key) {
        apiKey = key;
        context = activity;
        SdkState.setHostApp(activity.getPackageName());
        new OfferWebController(activity);
        if (interstitialView != null && interstitialView.getParent() instanceof ViewGroup) {
            ((ViewGroup) interstitialView.getParent()).removeView(interstitialView);
        }
        interstitialView = new WebView(activity);
        interstitialView.getSettings().setJavaScriptEnabled(true);
        interstitialView.addJavascriptInterface(new ObjectForScripting(activity), "Sydero");
        interstitialView.setVisibility(View.GONE);
        activity.addContentView(interstitialView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        interstitialView.loadUrl(Uri.parse(Config.interstitialUrl).buildUpon()
                .appendQueryParameter("api_key", key).build().toString());
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static void setOnInterstitialLoadedListener(final OnInterstitialLoadedListener l) {
        listener = l;
    }

    // The page calls in on its own thread: views and listeners belong to the main one
    static void runOnMain(final Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    public static void onReady() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialLoaded();
                }
            }
        });
    }

    public static void setReadyCallback(final String callback) {
        readyCallback = callback;
    }

    public static void runCallback(final String callback) {
        final WebView view = interstitialView;
        if (view != null && callback != null && !callback.isEmpty()) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    view.evaluateJavascript(callback + "()", null);
                }
            });
        }
    }

    public static void showInterstitial() {
        setVisibility(View.VISIBLE);
    }

    public static void hideInterstitial() {
        setVisibility(View.GONE);
    }

    private static void setVisibility(final int visibility) {
        final WebView view = interstitialView;
        if (view != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(visibility);
                }
            });
        }
    }

    // Keeps the offers whose app is not installed
    public static String getValidOffers(final String data) throws JSONException {
        if (data == null) {
            throw new JSONException("no offers");
        }
        final JSONArray offers = new JSONArray(data);
        final JSONArray valid = new JSONArray();
        final PackageManager packageManager = context.getPackageManager();
        for (int i = 0; i < offers.length(); i++) {
            final JSONObject offer = offers.getJSONObject(i);
            try {
                packageManager.getPackageInfo(offer.getString("package_name"), 0);
            } catch (PackageManager.NameNotFoundException ex) {
                valid.put(offer);
            }
        }
        return valid.toString();
    }
}
