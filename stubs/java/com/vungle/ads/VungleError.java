package com.vungle.ads;

/** Stand-in for the Vungle SDK's error: a code and a message. */
public class VungleError {
    private final int code;
    private final String errorMessage;

    VungleError(int code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
