package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK's response info: who served the ad, and its id. */
public class ResponseInfo {
    private final String mediationAdapterClassName;
    private final String responseId;

    ResponseInfo(String mediationAdapterClassName, String responseId) {
        this.mediationAdapterClassName = mediationAdapterClassName;
        this.responseId = responseId;
    }

    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }

    public String getResponseId() {
        return responseId;
    }
}
