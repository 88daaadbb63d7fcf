package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** Stand-in for the InMobi SDK's entry point: init succeeds, posted, given an account id. */
public class InMobiSdk {

    public static void init(Context context, String accountId, SdkInitializationListener listener) {
        Error error = TextUtils.isEmpty(accountId) ? new Error("empty account id") : null;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(error));
    }
}
