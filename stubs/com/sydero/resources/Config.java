// Stand-in for part of the Sydero SDK (no server here): the SDK's settings; tests point the
// URLs at a local server.
package com.sydero.resources;

public final class Config {
    // How long an offer may take, in milliseconds
    public static int timeout = 30000;
    public static String interstitialUrl = "http://localhost/sydero/interstitial";
    public static String reportUrl = "http://localhost/sydero/report";
}
