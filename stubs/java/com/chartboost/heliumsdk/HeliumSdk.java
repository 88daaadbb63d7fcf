package com.chartboost.heliumsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Chartboost Helium SDK's entry point: start succeeds, posted to the main looper,
 * with an app id and a signature that are not blank, else reports an Error. The GDPR flags are kept as set.
 */
public final class HeliumSdk {
    /** What the host last set; null while it has set nothing. */
    public static Boolean subjectToGDPR;
    public static Boolean userHasGivenConsent;

    private HeliumSdk() {
    }

    public interface HeliumSdkListener {
        void didInitialize(Error error);
    }

    public static void start(Context context, String appId, String appSignature, Object options,
                             HeliumSdkListener listener) {
        boolean ok = appId != null && !appId.isBlank() && appSignature != null && !appSignature.isBlank();
        new Handler(Looper.getMainLooper()).post(
                () -> listener.didInitialize(ok ? null : new Error("Helium start failed: app id or signature missing")));
    }

    public static void setSubjectToGDPR(boolean subjectToGDPR) {
        HeliumSdk.subjectToGDPR = subjectToGDPR;
    }

    public static void setUserHasGivenConsent(boolean userHasGivenConsent) {
        HeliumSdk.userHasGivenConsent = userHasGivenConsent;
    }
}
