/*
 * Tests the Google billing path, which MainActivity takes when the installer is not the Amazon
 * one. IabHelper.paid and owned script the helper, and @After resets them. A completed or already
 * owned purchase must disable AdStuff and leave the purchase token stored as a preference key.
 */
package com.obrelia.crackedscreenprankapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.util.IabHelper;
import com.util.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InAppsGoogleTest {
    @After
    public void unpaid() {
        IabHelper.paid = false;
        IabHelper.owned.clear();
    }

    @Test
    public void unpaidPurchaseLeavesTheAdsOn() {
        final MainActivity activity = AppDriver.launch();
        // Here the button is expected invisible from the start, while the ads are still enabled.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.remove_ads).getVisibility());
        assertTrue(activity.adStuff.isEnabled());

        // removeAds ignores its View, so null is enough.
        activity.removeAds(null);
        shadowOf(getMainLooper()).idle();

        assertTrue(activity.adStuff.isEnabled());
    }

    @Test
    public void paidPurchaseRemovesTheAdsAndKeepsTheToken() {
        final MainActivity activity = AppDriver.launch();
        IabHelper.paid = true;

        activity.removeAds(null);
        shadowOf(getMainLooper()).idle();

        assertFalse(activity.adStuff.isEnabled());
        // The token is read back from the purchase that the helper recorded, and it must be a
        // preference key.
        final String token = IabHelper.owned.get(MainActivity.REMOVE_ADS_SKU).getToken();
        assertTrue(activity.prefs.contains(token));
    }

    @Test
    public void ownedAtStartNeverStartsTheAds() {
        // The purchase is owned before launch, so startup alone must store "token-1" and keep the
        // ads off.
        IabHelper.owned.put(MainActivity.REMOVE_ADS_SKU, new Purchase(0, "token-1"));

        final MainActivity activity = AppDriver.launch();

        assertFalse(activity.adStuff.isEnabled());
        assertTrue(activity.prefs.contains("token-1"));
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.bottomAdLayout)).getChildCount());
    }
}
