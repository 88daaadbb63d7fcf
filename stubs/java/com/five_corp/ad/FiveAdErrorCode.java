package com.five_corp.ad;

/** Stand-in for the FiveAd SDK's error codes: no fill, and use before a successful initialise. */
public enum FiveAdErrorCode {
    NO_AD(1), NOT_INITIALIZED(2);

    public final int value;

    FiveAdErrorCode(int value) {
        this.value = value;
    }
}
