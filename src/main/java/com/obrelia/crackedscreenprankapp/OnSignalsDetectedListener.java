package com.obrelia.crackedscreenprankapp;

/**
 * Told by DetectorThread when it hears a whistle.
 */
public interface OnSignalsDetectedListener {
    void onWhistleDetected();
}
