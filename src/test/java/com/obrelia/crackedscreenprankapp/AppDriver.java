package com.obrelia.crackedscreenprankapp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Plays the host's part for the tests: starts MainActivity, and runs what it starts. */
final class AppDriver {
    private AppDriver() {
    }

    static void setPref(final String key, final String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString(key, value).commit();
    }

    static MainActivity launch() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Presses Start, and starts the service that it asks for. */
    static TriggerService pressStart(final MainActivity activity) {
        return pressStartControlled(activity).get();
    }

    /** As pressStart, but keeps the controller, so a test can destroy() the service as the system would. */
    static ServiceController<TriggerService> pressStartControlled(final MainActivity activity) {
        activity.findViewById(R.id.start).performClick();
        final Intent intent = shadowOf(activity).getNextStartedService();
        return Robolectric.buildService(TriggerService.class, intent).create().startCommand(0, 1);
    }

    static void idleFor(final long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next activity that the app asked to start, or null. */
    static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts Crash from the intent that the app gave, with a phone's decoder for its sound. */
    static Crash startCrash(final Intent intent) {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        return Robolectric.buildActivity(Crash.class, intent).setup().get();
    }
}
