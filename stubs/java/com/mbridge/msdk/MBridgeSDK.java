/** Stand-in for the Mintegral SDK's start-up: init succeeds with a non-empty app id or app key. */
package com.mbridge.msdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class MBridgeSDK {

    public interface InitCallback {
        void onInitSuccess();

        void onInitFail(String msg);
    }

    private MBridgeSDK() {
    }

    public static void init(Context context, String appId, String appKey, InitCallback callback) {
        boolean ok = !TextUtils.isEmpty(appId) || !TextUtils.isEmpty(appKey);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                callback.onInitSuccess();
            } else {
                callback.onInitFail("app id and app key are empty");
            }
        });
    }
}
