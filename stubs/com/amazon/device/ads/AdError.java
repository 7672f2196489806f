package com.amazon.device.ads;

/** Stand-in for an Amazon ad error. */
public final class AdError {
    private final String message;

    public AdError(final String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
