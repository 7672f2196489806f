/*
 * Unlike the Appstore's Receipt, this one keeps no product type or dates.
 */
package com.amazon.device.iap.model;

/** Stand-in for the Amazon Appstore's receipt of a purchase. */
public final class Receipt {
    private final String receiptId;
    private final String sku;
    private final boolean canceled;

    public Receipt(final String receiptId, final String sku, final boolean canceled) {
        this.receiptId = receiptId;
        this.sku = sku;
        this.canceled = canceled;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getSku() {
        return sku;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
