package com.amazon.device.iap.model;

/** Stand-in for the Amazon Appstore's user data: the user id. */
public final class UserData {
    private final String userId;

    public UserData(final String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
