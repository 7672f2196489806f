package com.obrelia.crackedscreenprankapp;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Records 16-bit mono PCM from the microphone in frames and hands the latest frame to the
 * detector, until stopRecording().
 */
public class RecorderThread extends Thread {
    private static final String TAG = "RecorderThread";
    static final int SAMPLE_RATE = 44100;
    static final int FRAME_SIZE = 1024;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    // How long the detector waits for a frame before it looks at its stop flag again.
    private static final long FRAME_WAIT_MS = 100;

    // Holds only the newest frame; an untaken older one is dropped.
    private final BlockingQueue<short[]> frames = new ArrayBlockingQueue<short[]>(1);
    private volatile boolean recording = true;

    public RecorderThread() {
        super("RecorderThread");
    }

    @Override
    public void run() {
        // two frames of 16-bit samples at least
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING),
                FRAME_SIZE * 2 * 2);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL,
                ENCODING, bufferSize);
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            // no microphone, or no permission to use it
            Log.e(TAG, "microphone not initialized");
            audioRecord.release();
            return;
        }
        audioRecord.startRecording();
        while (recording) {
            short[] frame = new short[FRAME_SIZE];
            if (audioRecord.read(frame, 0, FRAME_SIZE) == FRAME_SIZE) {
                // drop the frame the detector hasn't taken, keep the newest
                frames.poll();
                frames.offer(frame);
            }
        }
        audioRecord.stop();
        audioRecord.release();
    }

    public void stopRecording() {
        recording = false;
    }

    /** The newest frame, waiting at most FRAME_WAIT_MS; null when none came. */
    short[] nextFrame() throws InterruptedException {
        return frames.poll(FRAME_WAIT_MS, TimeUnit.MILLISECONDS);
    }
}
