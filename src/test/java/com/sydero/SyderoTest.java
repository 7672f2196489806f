/*
 * Robolectric tests drive the Sydero interstitial's JavaScript bridge and OfferWebController
 * against a local HttpServer. The server records each request's X-Signature header and body in a
 * queue and always answers "answer". setUp clears OfferWebController's static webView and instance
 * fields and the offer-in-progress flag, so no test sees another's state. It then points Config's
 * interstitial and report URLs at the server. load builds an activity, loads a SyderoInterstitial
 * that shows itself once loaded, and returns the bridge from the WebView carrying the "Sydero"
 * interface. The tests call that bridge directly, then check the started market intent through
 * nextView or the server's next request through nextRequest.
 */
package com.sydero;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obrelia.crackedscreenprankapp.ads.SyderoInterstitial;
import com.sun.net.httpserver.HttpServer;
import com.sydero.android.SdkState;
import com.sydero.resources.Config;
import com.sydero.resources.RequestSigner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SyderoTest {
    private static final String OFFER = "http://localhost/click?sydero_offer_package_name=com.example.offer";
    private static final String MARKET = "market://details?id=com.example.offer";
    /**
     * Each entry is the X-Signature header, a space, then the request body.
     */
    private final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>(); // "signature body"
    private HttpServer server;
    private String base;
    private Activity activity;
    private WebView interstitial;

    @Before
    public void setUp() throws Exception {
        // Both fields are static, so they are set with a null receiver.
        field("webView").set(null, null);
        field("instance").set(null, null);
        SdkState.setOfferInProgress(false);
        // Port 0 lets the system pick a free port, which is read back to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            requests.add(ex.getRequestHeaders().getFirst("X-Signature") + " "
                    + new String(ex.getRequestBody().readAllBytes(), UTF_8));
            // The length 6 matches the bytes of "answer".
            ex.sendResponseHeaders(200, 6);
            ex.getResponseBody().write("answer".getBytes(UTF_8));
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        Config.interstitialUrl = base + "/interstitial";
        Config.reportUrl = base + "/report";
        // The long timeout keeps a timeout report out of the other tests. Only
        // anUnansweredOfferIsReportedAfterTheTimeout lowers it.
        Config.timeout = 30000;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void readyShowsTheInterstitialAndCloseHidesIt() {
        final ObjectForScripting sydero = load();
        // The interstitial stays hidden until the page calls ready.
        assertEquals(View.GONE, interstitial.getVisibility());
        sydero.ready("cb");
        assertEquals(View.VISIBLE, interstitial.getVisibility());
        sydero.close();
        assertEquals(View.GONE, interstitial.getVisibility());
    }

    @Test
    public void aPlayLinkOpensTheMarketOrEndsTheOfferWithoutOne() {
        final ObjectForScripting sydero = load();
        // With checkActivities on, Robolectric throws on startActivity when nothing resolves the
        // intent, as when no store app is installed. The offer must then end.
        shadowOf(activity.getApplication()).checkActivities(true); // no store app
        sydero.openUrl("https://play.google.com/store/apps/details?id=com.example.offer", false);
        assertFalse(SdkState.isOfferInProgress());

        // With the check off, the market intent is recorded, and nextView returns its market URL
        // built from the Play link's id.
        shadowOf(activity.getApplication()).checkActivities(false);
        sydero.openUrl("https://play.google.com/store/apps/details?id=com.example.offer", false);
        assertEquals(MARKET, nextView());
    }

    @Test
    public void anOtherLinkIsFollowedToTheMarketOrReportedAsWrong() throws Exception {
        final ObjectForScripting sydero = load();
        sydero.openUrl(OFFER, false);
        final WebView hidden = (WebView) field("webView").get(null);
        // A link that is not a Play link is loaded into the hidden WebView held in
        // OfferWebController's static field.
        assertEquals(OFFER, shadowOf(hidden).getLastLoadedUrl());
        // Finishing on the market URL of the offer's own package leads to a market intent.
        shadowOf(hidden).getWebViewClient().onPageFinished(hidden, MARKET);
        assertEquals(MARKET, nextView());

        sydero.openUrl(OFFER, false);
        // A market URL for another package starts nothing and is reported as wrong-destination.
        shadowOf(hidden).getWebViewClient().onPageFinished(hidden, "market://details?id=com.other");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(nextRequest().contains("reason=wrong-destination"));
    }

    @Test
    public void aRecreatedActivityFollowsTheOfferThroughItsOwnController() throws Exception {
        load();
        // The second load recreates the activity, so this bridge belongs to the new one. The
        // report must still reach the server.
        final ObjectForScripting sydero = load(); // the activity is created again
        sydero.openUrl(OFFER, false);
        final WebView hidden = (WebView) field("webView").get(null);
        shadowOf(hidden).getWebViewClient().onPageFinished(hidden, "market://details?id=com.other");
        assertTrue(nextRequest().contains("reason=wrong-destination"));
    }

    @Test
    public void anUnansweredOfferIsReportedAfterTheTimeout() throws Exception {
        Config.timeout = 100;
        load().openUrl(OFFER, false);
        // At 99 ms the offer is still pending. One more millisecond reaches the 100 ms timeout,
        // and the timeout report follows.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(99));
        assertTrue(SdkState.isOfferInProgress());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(nextRequest().contains("reason=timeout"));
    }

    @Test
    public void bridgeSignsAndSendsRequestsFiltersOffersAndKeepsPreferences() throws Exception {
        final ObjectForScripting sydero = load();
        final String url = base + "/api";
        // signRequest must give the same signature as RequestSigner for the same URL and body. The
        // server must then see that signature with body a=1.
        final String signature = RequestSigner.sign(url, "a=1");
        assertEquals(signature, sydero.signRequest(url, "a=1"));
        assertEquals("answer", sydero.makeRequest(url, "a=1"));
        assertEquals(signature + " a=1", nextRequest());

        final String offer = "{\"package_name\":\"com.example.offer\"}";
        // The offer for the app's own package is dropped and the other one is kept. Input that is
        // not JSON gives an empty string.
        assertEquals("[" + offer + "]", sydero.getValidOffers(
                "[{\"package_name\":\"" + activity.getPackageName() + "\"}," + offer + "]"));
        assertEquals("", sydero.getValidOffers("not json"));
        sydero.saveStringInPreferences("k", "v");
        assertEquals("v", sydero.getStringFromPreferences("k"));
        // isFirstRun answers true only on its first call.
        assertTrue(sydero.isFirstRun());
        assertFalse(sydero.isFirstRun());
    }

    /** Loads a SyderoInterstitial as AdStuff does; returns the bridge of its WebView. */
    private ObjectForScripting load() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The anonymous subclass shows the ad as soon as it loads and ignores a failed load.
        new SyderoInterstitial(activity) {
            @Override public void loaded() { show(); }
            @Override public void loadFailed() { }
        }.load();
        final ViewGroup content = activity.findViewById(android.R.id.content);
        // The loop scans the content view's children for the WebView with the Sydero interface. If
        // several match, the last one wins.
        for (int i = 0; i < content.getChildCount(); i++) {
            final View view = content.getChildAt(i);
            if (view instanceof WebView && shadowOf((WebView) view).getJavascriptInterface("Sydero") != null) {
                interstitial = (WebView) view;
            }
        }
        return (ObjectForScripting) shadowOf(interstitial).getJavascriptInterface("Sydero");
    }

    private String nextView() {
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /** The server's next request, waited for at most 10 s while the main looper runs. */
    private String nextRequest() throws InterruptedException {
        // This waits up to 10 s. Each pass idles the main looper so queued work that sends a
        // request can run, then polls the queue for 50 ms.
        final long end = System.currentTimeMillis() + 10_000;
        String request = null;
        while (request == null && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            request = requests.poll(50, TimeUnit.MILLISECONDS);
        }
        assertNotNull("no request reached the server", request);
        return request;
    }

    private static Field field(final String name) throws Exception {
        // The named field of OfferWebController is made accessible so tests can read or reset it.
        final Field field = OfferWebController.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
