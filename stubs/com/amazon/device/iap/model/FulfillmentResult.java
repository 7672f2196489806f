package com.amazon.device.iap.model;

/** Stand-in for the Amazon Appstore's fulfilment result. */
public enum FulfillmentResult {
    FULFILLED, UNAVAILABLE
}
