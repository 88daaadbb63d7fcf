package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Facebook Audience Network SDK's bidder token: derived from the app's package; none before init. */
public final class BidderTokenProvider {
    private BidderTokenProvider() {
    }

    public static String getBidderToken(Context context) {
        return AudienceNetworkAds.initialized ? "token-" + context.getPackageName() : null;
    }
}
