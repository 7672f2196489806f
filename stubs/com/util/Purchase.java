package com.util;

/** Stand-in for the Google Play billing helper's purchase: its state (0 is purchased) and token. */
public class Purchase {
    private final int purchaseState;
    private final String token;

    public Purchase(final int purchaseState, final String token) {
        this.purchaseState = purchaseState;
        this.token = token;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getToken() {
        return token;
    }
}
