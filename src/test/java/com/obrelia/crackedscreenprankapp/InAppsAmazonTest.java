/*
 * Tests the Amazon billing path. @Before sets the installer so that MainActivity builds
 * InAppsAmazon. The static PurchasingService.paid and owned decide how a purchase is answered and
 * what is already owned, and @After resets them because statics persist across tests. Each test
 * launches, may click Remove ads, and idles the main looper so that posted responses run. It then
 * checks the button's visibility, AdStuff's enabled flag and the set of preference keys.
 */
package com.obrelia.crackedscreenprankapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.amazon.device.iap.PurchasingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class InAppsAmazonTest {
    @Before
    public void installedFromTheAmazonAppstore() {
        // This must happen before any launch, because onCreate chooses the helper from it.
        RuntimeEnvironment.getApplication().getPackageManager()
                .setInstallerPackageName("com.obrelia.crackedscreenprankapp", "com.amazon.venezia");
    }

    @After
    public void unpaid() {
        PurchasingService.paid = false;
        PurchasingService.owned.clear();
    }

    @Test
    public void unpaidPurchaseChangesNothing() {
        final MainActivity activity = AppDriver.launch();
        final View removeAds = activity.findViewById(R.id.remove_ads);
        assertEquals(View.VISIBLE, removeAds.getVisibility());
        assertTrue(activity.adStuff.isEnabled());
        // The keys are copied before the click so that any key the purchase adds shows up as a
        // difference.
        final Set<String> prefs = new HashSet<>(activity.prefs.getAll().keySet());

        removeAds.performClick();
        // Billing answers are posted to the main looper and only run when it idles.
        shadowOf(getMainLooper()).idle();

        assertEquals(View.VISIBLE, removeAds.getVisibility());
        assertTrue(activity.adStuff.isEnabled());
        // An unpaid purchase writes no preference at all.
        assertEquals(prefs, activity.prefs.getAll().keySet());
    }

    @Test
    public void paidPurchaseRemovesTheAdsAndKeepsTheUser() {
        final MainActivity activity = AppDriver.launch();
        final Set<String> keys = new HashSet<>(activity.prefs.getAll().keySet());
        PurchasingService.paid = true;

        activity.findViewById(R.id.remove_ads).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals(View.INVISIBLE, activity.findViewById(R.id.remove_ads).getVisibility());
        assertFalse(activity.adStuff.isEnabled());
        // The keys before the purchase are removed, which leaves what it added. Exactly one new
        // key is expected, whatever its name.
        final Set<String> added = new HashSet<>(activity.prefs.getAll().keySet());
        added.removeAll(keys);
        assertEquals(1, added.size());
    }

    @Test
    public void ownedAtStartNeverStartsTheAds() {
        // Marked as owned before launch, so the first check at startup already finds it.
        PurchasingService.owned.add(MainActivity.REMOVE_ADS_SKU);

        final MainActivity activity = AppDriver.launch();

        assertEquals(View.INVISIBLE, activity.findViewById(R.id.remove_ads).getVisibility());
        assertFalse(activity.adStuff.isEnabled());
        // The banner area is empty, so no ad view was ever added.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.bottomAdLayout)).getChildCount());
    }
}
