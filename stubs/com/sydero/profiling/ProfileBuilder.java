// Stand-in for part of the Sydero SDK (no server here): a JSON profile of the device.
package com.sydero.profiling;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class ProfileBuilder {
    private final Context context;

    public ProfileBuilder(final Context context) {
        this.context = context;
    }

    public JSONObject build() {
        try {
            return new JSONObject()
                    .put("os_version", Build.VERSION.RELEASE)
                    .put("device_model", Build.MODEL)
                    .put("manufacturer", Build.MANUFACTURER)
                    .put("package_name", context.getPackageName())
                    .put("locale", Locale.getDefault().toString());
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
