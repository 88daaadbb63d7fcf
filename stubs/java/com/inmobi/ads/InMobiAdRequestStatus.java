package com.inmobi.ads;

/** Stand-in for the InMobi SDK's request status: the failure's message. */
public class InMobiAdRequestStatus {
    private final String message;

    InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
