package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK's error: a message. */
public class AdError {
    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
