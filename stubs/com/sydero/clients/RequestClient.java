// Stand-in for part of the Sydero SDK (no server here): POSTs signed form data to a URL and
// returns the response body ("" on failure).
package com.sydero.clients;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class RequestClient {
    private static final int TIMEOUT_MS = 15000;

    public String send(final String url, final String data, final String signature) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("X-Signature", signature);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(String.valueOf(data).getBytes(StandardCharsets.UTF_8));
            }
            final ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                final byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } catch (IOException ex) {
            ErrorLogger.log("send - " + ex.getMessage());
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
