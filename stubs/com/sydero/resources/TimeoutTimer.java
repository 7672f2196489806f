// Stand-in for part of the Sydero SDK (no server here): runs onTimeout on the main looper
// after its time unless cancelled.
package com.sydero.resources;

import android.os.Handler;
import android.os.Looper;

public abstract class TimeoutTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int timeoutMs;
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            onTimeout();
        }
    };

    public TimeoutTimer(final int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public abstract void onTimeout();

    public void start() {
        handler.removeCallbacks(task);
        handler.postDelayed(task, timeoutMs);
    }

    public void cancel() {
        handler.removeCallbacks(task);
    }
}
