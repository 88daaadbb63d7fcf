package com.five_corp.ad;

/** Stand-in for the FiveAd SDK's init config: the app id, the test flag and the child-directed flag. */
public class FiveAdConfig {
    public final String appId;
    public boolean isTest;
    /** Null until the host sets it (no child-directed treatment given). */
    public NeedChildDirectedTreatment needChildDirectedTreatment;

    public FiveAdConfig(String appId) {
        this.appId = appId;
    }
}
