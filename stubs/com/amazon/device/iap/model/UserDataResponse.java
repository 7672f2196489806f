/*
 * Unlike the Appstore SDK's response, this one keeps no request id.
 */
package com.amazon.device.iap.model;

/** Stand-in for the Amazon Appstore's answer to a user data request. */
public final class UserDataResponse {
    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

    private final RequestStatus requestStatus;
    private final UserData userData;

    public UserDataResponse(final RequestStatus requestStatus, final UserData userData) {
        this.requestStatus = requestStatus;
        this.userData = userData;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public UserData getUserData() {
        return userData;
    }
}
