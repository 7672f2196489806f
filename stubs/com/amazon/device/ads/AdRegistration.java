package com.amazon.device.ads;

/** Stand-in for Amazon ad registration. There is no ad server here to register with. */
public final class AdRegistration {
    private AdRegistration() {
    }

    public static void setAppKey(final String key) {
    }
}
