package com.five_corp.ad;

import android.content.Context;

/** Stand-in for the FiveAd SDK's entry point: initialises once with an app id; an empty id leaves it uninitialised. */
public final class FiveAd {
    static boolean initialized;

    private FiveAd() {
    }

    public static void initialize(Context context, FiveAdConfig config) {
        initialized = config.appId != null && !config.appId.isEmpty();
    }
}
