/*
 * Drives the shake trigger with a shadow accelerometer. setUp registers the sensor, chooses the
 * shake trigger and sets both count preferences to "3". accelerate sends one reading stamped by a
 * nanosecond clock that only grows, then advances the main looper by the same time. The tests
 * check that three jolts start Crash and stop the service, and that two jolts or gentle movement
 * do not. They also check that Crash shows the overlay, vibrates and plays, and that three more
 * jolts remove the overlay and return to MainActivity.
 */
package com.obrelia.crackedscreenprankapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
    private SensorManager sensors;
    private Sensor accelerometer;
    /**
     * The event timestamps start at 0 and only grow, so ShakeListener's gap of at least 500 ms
     * between counted shakes can be measured.
     */
    private long nowNs;

    @Before
    public void setUp() {
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer); // before any ShakeListener registers
        AppDriver.setPref("triggerPref", "shake");
        AppDriver.setPref("breakvibCountsPref", "3");
        AppDriver.setPref("mendvibCountsPref", "3");
    }

    @Test
    public void threeShakesBreakTheScreenAndStopTheService() {
        final TriggerService service = AppDriver.pressStart(AppDriver.launch());
        // Two of the three required shakes are not enough yet, and the third one below starts
        // Crash.
        shakes(2);
        assertNull(AppDriver.nextStartedActivity());
        shakes(1);
        final Intent crash = AppDriver.nextStartedActivity();
        assertEquals(Crash.class.getName(), crash.getComponent().getClassName());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void twoShakesOrGentleMovementBreakNothing() {
        final TriggerService service = AppDriver.pressStart(AppDriver.launch());
        shakes(2);
        for (int i = 0; i < 200; i++) {
            // Example: i % 5 runs from 0 to 4, giving 1.10 to 1.30 g, all below the 2.5 g shake
            // threshold. 200 readings 20 ms apart cover 4 s.
            accelerate(1.1f + (i % 5) * 0.05f, 20); // walking about: just above 1 g
        }
        AppDriver.idleFor(1000);
        assertNull(AppDriver.nextStartedActivity());
        // The service keeps waiting for more shakes.
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void crashShowsCracksUntilShakenThenReturnsToTheMainScreen() {
        final ServiceController<TriggerService> service = AppDriver.pressStartControlled(AppDriver.launch());
        shakes(3);
        final Intent intent = AppDriver.nextStartedActivity();
        service.destroy(); // the system ends the service once it stopped itself

        final Crash crash = AppDriver.startCrash(intent);
        final WindowManager wm = (WindowManager) crash.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        assertNotNull(overlay(wm));
        // The test expects a 100 ms vibration to be the last one asked for.
        assertEquals(100, shadowOf((Vibrator) crash.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // The player is read from the private field mPlayer, so renaming that field breaks this
        // test.
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(crash, "mPlayer")).isPlaying());

        // The second count preference, "3", ends the crack screen.
        shakes(3);
        // The overlay is removed again.
        assertNull(overlay(wm));
        assertTrue(crash.isFinishing());
        final Intent main = AppDriver.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    /** Hard jolts (4 g), a second apart: each counts as a shake. */
    private void shakes(final int count) {
        // 4 g is above the 2.5 g threshold, and 1000 ms apart is more than the 500 ms gap.
        for (int i = 0; i < count; i++) accelerate(4f, 1000);
    }

    private void accelerate(final float g, final long afterMs) {
        nowNs += afterMs * 1_000_000L;
        // The vector (0.6a, 0, 0.8a) has length a, because 0.36 + 0.64 = 1. The computed force is
        // therefore g itself, for example 4 g.
        final float a = g * SensorManager.GRAVITY_EARTH;
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {a * 0.6f, 0f, a * 0.8f})
                .setTimestamp(nowNs).build());
        // Advancing the looper by the same time lets delayed posts due by then run.
        AppDriver.idleFor(afterMs);
    }

    /** The crack overlay (a view with a bitmap background) among the windows, or null. */
    private static View overlay(final WindowManager wm) {
        // The cast gives the list of views added to the window manager, and the crack overlay is
        // the one with a bitmap background.
        for (final View v : ((ShadowWindowManagerImpl) shadowOf(wm)).getViews()) {
            if (v.getBackground() instanceof BitmapDrawable) return v;
        }
        return null;
    }
}
