/*
 * Checks the settings defaults and the timed triggers. assertBreaksAfter presses Start, idles one
 * millisecond short of the delay to check that nothing has started, then idles one more and
 * expects Crash and a service that stopped itself. This pins the delay exactly.
 */
package com.obrelia.crackedscreenprankapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void mainScreenShowsTheSettingsWithTheirDefaults() {
        final MainActivity activity = AppDriver.launch();

        // Seven rows are expected in the list built from R.xml.settings.
        assertEquals(7, activity.getListView().getAdapter().getCount());
        assertEquals("shake", activity.prefs.getString("triggerPref", null));
        assertEquals("3", activity.prefs.getString("breakvibCountsPref", null));
        assertEquals("3", activity.prefs.getString("mendvibCountsPref", null));
        assertEquals("glass", activity.prefs.getString("breakSoundsPref", null));
        assertTrue(activity.prefs.getBoolean("vipratePref", false));
        assertTrue(activity.prefs.getBoolean("soundPref", false));
    }

    @Test
    public void immediateTriggerBreaksTheScreenAfterOneSecond() {
        // "immediate" still waits 1000 ms before Crash starts.
        AppDriver.setPref("triggerPref", "immediate");
        assertBreaksAfter(1000);
    }

    @Test
    public void autoTriggerBreaksTheScreenAfterTheChosenSeconds() {
        AppDriver.setPref("triggerPref", "auto");
        // The value is in seconds: "5" gives 5000 ms.
        AppDriver.setPref("updateIntervalsPref", "5");
        assertBreaksAfter(5000);
    }

    @Test
    public void aServiceStoppedBeforeTheDelayBreaksNothing() {
        AppDriver.setPref("triggerPref", "immediate");
        // The service is destroyed before its delay ends, so the pending start must not fire.
        AppDriver.pressStartControlled(AppDriver.launch()).destroy();
        AppDriver.idleFor(1000);
        assertNull(AppDriver.nextStartedActivity());
    }

    private static void assertBreaksAfter(final long millis) {
        final TriggerService service = AppDriver.pressStart(AppDriver.launch());

        // Example: for 5000, nothing has started at 4999 ms, and Crash is started at 5000 ms.
        AppDriver.idleFor(millis - 1);
        assertNull(AppDriver.nextStartedActivity());
        AppDriver.idleFor(1);
        final Intent crash = AppDriver.nextStartedActivity();
        assertEquals(Crash.class.getName(), crash.getComponent().getClassName());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
