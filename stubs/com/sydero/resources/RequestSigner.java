// Stand-in for part of the Sydero SDK (no server here): signs url + data with the API key
// (HMAC-SHA256, Base64).
package com.sydero.resources;

import android.util.Base64;

import com.sydero.SdkController;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class RequestSigner {
    public static String sign(final String url, final String data) {
        try {
            final Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SdkController.getApiKey().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            final byte[] hash = mac.doFinal((url + data).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
