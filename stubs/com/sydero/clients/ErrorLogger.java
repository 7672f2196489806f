// Stand-in for part of the Sydero SDK (no server here): logs the SDK's errors.
package com.sydero.clients;

import android.util.Log;

public final class ErrorLogger {
    public static void log(final String message) {
        Log.e("Sydero", message);
    }
}
