package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Facebook Audience Network SDK's entry point. The SDK is given no app id or key
 * (the app id travels in each bid), so init always succeeds, posted to the main looper.
 */
public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public interface InitListener {
        void onInitialized(boolean success, String message);
    }

    public static void initialize(Context context, InitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitialized(true, ""));
    }
}
