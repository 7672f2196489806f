package com.util;

import java.util.Map;

/** Stand-in for the Google Play billing helper's inventory: the owned purchases by sku. */
public class Inventory {
    private final Map<String, Purchase> purchases;

    Inventory(final Map<String, Purchase> purchases) {
        this.purchases = purchases;
    }

    public Purchase getPurchase(final String sku) {
        return purchases.get(sku);
    }
}
