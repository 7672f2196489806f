package com.util;

/** Stand-in for the Google Play billing helper's result: a response code and its message. */
public class IabResult {
    private final int response;
    private final String message;

    public IabResult(final int response, final String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public String getMessage() {
        return message;
    }
}
