package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** Stand-in for the Vungle SDK's entry point: init succeeds, on the main looper, for a non-empty app id. */
public final class VungleAds {
    private static String appId;

    private VungleAds() {
    }

    public static void init(Context context, String appId, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(appId)) {
                listener.onError(new VungleError(2, "App id is empty"));
                return;
            }
            VungleAds.appId = appId;
            listener.onSuccess();
        });
    }

    /** The bidding token, derived from the app id that init was given. */
    public static String getBiddingToken(Context context) {
        return appId == null ? null : "token-" + appId;
    }
}
