/*
 * Robolectric tests check the whistle trigger. A Mic source feeds ShadowAudioRecord, and a 2000 Hz
 * tone must make TriggerService start Crash and stop itself, while silence, a 150 Hz hum and noise
 * must not. Mic synthesises the samples for each read, counts the reads and sleeps a little, so a
 * test can wait for a given number of reads. start installs the mic before pressing start. stop
 * reads the service's recorderThread and detectorThread fields before destroying it, then fails if
 * either thread outlives the join. tearDown clears the source provider after each test.
 */
package com.obrelia.crackedscreenprankapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class WhistleTest {
    /** A microphone hearing a tone (hz > 0), silence (amplitude 0) or white noise (hz 0). */
    private static final class Mic implements ShadowAudioRecord.AudioRecordSource {
        /**
         * The count is read by the test thread while reads happen on another thread, hence an
         * atomic counter.
         */
        final AtomicInteger frames = new AtomicInteger();
        private final double hz, amplitude;
        /**
         * The fixed seed gives the same noise on every run.
         */
        private final Random random = new Random(7);
        private long t; // samples served so far: the phase runs on across reads

        Mic(final double hz, final double amplitude) {
            this.hz = hz;
            this.amplitude = amplitude;
        }

        @Override
        public int readInShortArray(final short[] data, final int offset, final int size, final boolean blocking) {
            for (int i = 0; i < size; i++, t++) {
                // A tone is sin(2π·hz·t/SAMPLE_RATE), which lies in [-1, 1]. Noise is a Gaussian
                // clamped to [-3, 3] and divided by 3, which lies in the same range.
                final double x = hz > 0 ? Math.sin(2 * Math.PI * hz * t / RecorderThread.SAMPLE_RATE)
                        : Math.max(-3, Math.min(3, random.nextGaussian())) / 3;
                // With amplitude 8000 each sample stays within ±8000, well inside the short range.
                // Amplitude 0 gives all zeros, whatever hz is.
                data[offset + i] = (short) (amplitude * x);
            }
            frames.incrementAndGet();
            try {
                Thread.sleep(3); // a microphone takes its time
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Every requested sample is reported as read.
            return size;
        }
    }

    @Before
    public void setUp() {
        // The trigger preference must be set before each test launches the app.
        AppDriver.setPref("triggerPref", "whistle");
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void whistleBreaksTheScreenAndStopsTheService() throws Exception {
        final ServiceController<TriggerService> service = start(AppDriver.launch(), new Mic(2000, 8000));
        Intent crash = null;
        // This polls for up to 5 s. Each pass idles the main looper so posted work runs, then
        // takes the next started activity, if any.
        for (long end = System.currentTimeMillis() + 5000; crash == null && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            crash = AppDriver.nextStartedActivity();
            Thread.sleep(5);
        }
        assertNotNull("no Crash within 5 s of whistling", crash);
        assertEquals(Crash.class.getName(), crash.getComponent().getClassName());
        // The service must have called stopSelf itself, not been destroyed.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        stop(service);
    }

    @Test
    public void silenceHumAndNoiseBreakNothing() throws Exception {
        final MainActivity activity = AppDriver.launch();
        // The three mics are silence (amplitude 0), a 150 Hz hum, and white noise (hz 0). All of
        // them run against one activity, and each service is stopped before the next one starts.
        for (final Mic mic : new Mic[] {new Mic(150, 0), new Mic(150, 8000), new Mic(0, 8000)}) {
            final ServiceController<TriggerService> service = start(activity, mic);
            // This waits up to 5 s for 40 reads, so the detector has heard enough input before
            // anything is asserted.
            for (long end = System.currentTimeMillis() + 5000; mic.frames.get() < 40 && System.currentTimeMillis() < end; ) {
                Thread.sleep(5);
            }
            assertTrue("the recorder read too little", mic.frames.get() >= 40);
            shadowOf(getMainLooper()).idle();
            assertNull(AppDriver.nextStartedActivity());
            assertFalse(shadowOf(service.get()).isStoppedBySelf());
            stop(service);
        }
    }

    private static ServiceController<TriggerService> start(final MainActivity activity, final Mic mic) {
        // The provider is set before the service starts, so any AudioRecord it opens reads this
        // mic.
        ShadowAudioRecord.setSourceProvider(record -> mic);
        return AppDriver.pressStartControlled(activity);
    }

    /** Destroys the service as the system would, and checks its recorder and detector end. */
    private static void stop(final ServiceController<TriggerService> service) throws Exception {
        // Both threads are fetched by reflection before destroy, while the service still holds
        // them.
        final Thread[] threads = {ReflectionHelpers.getField(service.get(), "recorderThread"),
                ReflectionHelpers.getField(service.get(), "detectorThread")};
        service.destroy();
        for (final Thread thread : threads) {
            // The join waits at most 2 s, so a thread that never ends fails the test instead of
            // hanging it.
            thread.join(2000);
            assertFalse(thread.getName() + " still runs", thread.isAlive());
        }
    }
}
