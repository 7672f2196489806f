package com.amazon.device.iap.model;

/** Stand-in for the Amazon Appstore's answer to a product data request: its status alone. */
public final class ProductDataResponse {
    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

    private final RequestStatus requestStatus;

    public ProductDataResponse(final RequestStatus requestStatus) {
        this.requestStatus = requestStatus;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }
}
