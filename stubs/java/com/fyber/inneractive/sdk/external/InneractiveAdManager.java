package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** Stand-in for the Fyber Marketplace SDK's entry point: init succeeds, posted, given an app id. */
public class InneractiveAdManager {

    public interface OnInitializedListener {
        void onInitialized(boolean success);
    }

    public static void initialize(Context context, String appId, OnInitializedListener listener) {
        boolean success = !TextUtils.isEmpty(appId);
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitialized(success));
    }
}
