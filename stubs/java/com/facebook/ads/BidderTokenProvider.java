package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Facebook Audience Network SDK's bidder token: derived from the app's package name; none without one. */
public final class BidderTokenProvider {
    private BidderTokenProvider() {
    }

    public static String getBidderToken(Context context) {
        String packageName = context.getPackageName();
        return packageName == null || packageName.isEmpty() ? null : "token-" + packageName;
    }
}
