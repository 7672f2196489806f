package com.obrelia.crackedscreenprankapp;

import android.os.Handler;
import android.os.Looper;

/**
 * Reads the recorder's frames and tells its listener, once, when it hears a whistle: a loud,
 * narrow tone in the whistle band over several frames in a row.
 */
public class DetectorThread extends Thread {
    // Whistle band, in Hz.
    private static final double MIN_WHISTLE_HZ = 1000;
    private static final double MAX_WHISTLE_HZ = 4000;
    // RMS a frame needs to count as loud (of 32767).
    private static final double MIN_RMS = 1000;
    // Share of the frame's power that the peak bin and its two neighbours must hold.
    private static final double MIN_PEAK_SHARE = 0.5;
    // Whistle frames needed in a row.
    private static final int WHISTLE_FRAMES = 5;

    private final RecorderThread recorder;
    private volatile OnSignalsDetectedListener listener;
    private volatile boolean detecting = true;

    public DetectorThread(RecorderThread recorder) {
        super("DetectorThread");
        this.recorder = recorder;
    }

    public void setOnSignalsDetectedListener(OnSignalsDetectedListener listener) {
        this.listener = listener;
    }

    public void stopDetection() {
        detecting = false;
    }

    @Override
    public void run() {
        int inRow = 0;
        try {
            while (detecting) {
                short[] frame = recorder.nextFrame();
                if (frame == null) {
                    continue;
                }
                if (!isWhistle(frame, RecorderThread.SAMPLE_RATE)) {
                    inRow = 0;
                    continue;
                }
                inRow++;
                if (inRow >= WHISTLE_FRAMES) {
                    notifyWhistle();
                    return;
                }
            }
        } catch (InterruptedException e) {
            // asked to end
        }
    }

    private void notifyWhistle() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnSignalsDetectedListener l = listener;
                // a detection stopped in the meantime is not reported
                if (l != null && detecting) {
                    l.onWhistleDetected();
                }
            }
        });
    }

    /**
     * True when the frame is loud and most of its power lies in one narrow peak (a bin and its
     * two neighbours) within the whistle band.
     */
    static boolean isWhistle(short[] frame, int sampleRate) {
        int n = frame.length;
        double sumSquares = 0;
        for (short s : frame) {
            sumSquares += (double) s * s;
        }
        if (Math.sqrt(sumSquares / n) < MIN_RMS) {
            return false;
        }
        int minBin = Math.max(1, (int) Math.ceil(MIN_WHISTLE_HZ * n / sampleRate));
        int maxBin = Math.min(n / 2 - 2, (int) Math.floor(MAX_WHISTLE_HZ * n / sampleRate));
        // powers of the band's bins and one neighbour on each side
        double[] power = new double[maxBin - minBin + 3];
        for (int k = minBin - 1; k <= maxBin + 1; k++) {
            power[k - minBin + 1] = goertzel(frame, k);
        }
        int peak = 1;
        for (int i = 2; i < power.length - 1; i++) {
            if (power[i] > power[peak]) {
                peak = i;
            }
        }
        double peakPower = power[peak - 1] + power[peak] + power[peak + 1];
        // Parseval: the whole power is n * sum(x^2); a real tone's power is split between bin k
        // and n - k, so the one-sided peak counts twice
        double share = 2 * peakPower / (n * sumSquares);
        return share > MIN_PEAK_SHARE;
    }

    /** |X[k]|^2 of the frame's DFT, by the Goertzel algorithm. */
    static double goertzel(short[] frame, int k) {
        double coeff = 2 * Math.cos(2 * Math.PI * k / frame.length);
        double s1 = 0;
        double s2 = 0;
        for (short x : frame) {
            double s = x + coeff * s1 - s2;
            s2 = s1;
            s1 = s;
        }
        return s1 * s1 + s2 * s2 - coeff * s1 * s2;
    }
}
