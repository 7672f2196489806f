/*
 * Tests the ad fallback chain through MainActivity. The ad code's Log lines are captured by
 * ShadowLog, and logs() filters them as "tag: message" strings. The static
 * LorleVexInterstitial.fill decides whether that network fills. noFill resets it because a static
 * outlives each test. hasSyderoInterstitial reports whether the WebView interstitial was added to
 * the content view.
 */
package com.obrelia.crackedscreenprankapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.ads.AdView;
import com.lorlevex.LorleVexInterstitial;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @After
    public void noFill() {
        // Later tests start from no fill again, whatever this test set.
        LorleVexInterstitial.fill = false;
    }

    @Test
    public void withNoFillEachNetworkIsTriedInTurnAndAdMobHoldsTheBanner() {
        final MainActivity activity = AppDriver.launch();

        // The list's order is the order in which the interstitial networks were asked. The
        // excluded tag's lines are left out here and counted on the next line.
        assertEquals(List.of("AdMob: interstitial: no fill", "Amazon: interstitial: no fill",
                "AdBuddiz: interstitial: no fill", "LorleVex: interstitial: no fill"), logs("interstitial", "Chartboost"));
        assertEquals(3, logs("Chartboost: interstitial", "").size());
        // With no network filled, the WebView interstitial is expected in the content view.
        assertTrue(hasSyderoInterstitial(activity));
        assertEquals(4, logs("Amazon: banner", "").size());
        final ViewGroup banner = activity.findViewById(R.id.bottomAdLayout);
        // Exactly one view is expected in the banner area, the AdView.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void theFirstNetworkThatFillsIsShown() {
        LorleVexInterstitial.fill = true;

        final MainActivity activity = AppDriver.launch();

        assertEquals(1, logs("LorleVex: interstitial: shown", "").size());
        assertEquals(false, hasSyderoInterstitial(activity));
    }

    @Test
    public void adsStayOnAndReachChartboostAfterAnotherResume() {
        // This takes the Amazon billing path, and it must be set before onCreate reads the
        // installer.
        RuntimeEnvironment.getApplication().getPackageManager()
                .setInstallerPackageName("com.obrelia.crackedscreenprankapp", "com.amazon.venezia");
        // setup() runs create, start and resume, and idle() then runs what they posted. The extra
        // pause and resume gives a second resume before the log is cleared.
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
        // Clearing the log means only the lines logged by the calls below are checked.
        ShadowLog.clear();

        controller.pause().stop();
        // Called directly after stop, so the ads still get the press while the activity is not
        // visible.
        controller.get().onBackPressed();

        assertTrue(controller.get().adStuff.isEnabled());
        assertEquals(List.of("Chartboost: onPause", "Chartboost: onStop", "Chartboost: onBackPressed"),
                logs("Chartboost: on", ""));
    }

    /** The logged lines "tag: message" that hold `part`, less those that hold `except`. */
    private static List<String> logs(final String part, final String except) {
        // Example: part "interstitial" with except "Chartboost" keeps "AdMob: interstitial: no
        // fill" and drops any line that holds the except word. An empty except keeps every line
        // that holds part. The order of the log is kept.
        final List<String> lines = new ArrayList<>();
        for (final ShadowLog.LogItem item : ShadowLog.getLogs()) {
            final String line = item.tag + ": " + item.msg;
            if (line.contains(part) && (except.isEmpty() || !line.contains(except))) {
                lines.add(line);
            }
        }
        return lines;
    }

    private static boolean hasSyderoInterstitial(final MainActivity activity) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            final View child = content.getChildAt(i);
            // Only direct children of the content view are looked at, and a WebView without that
            // JavaScript interface does not count.
            if (child instanceof WebView && shadowOf((WebView) child).getJavascriptInterface("Sydero") != null) {
                return true;
            }
        }
        return false;
    }
}
