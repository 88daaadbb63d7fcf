package com.applovin.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the AppLovin SDK's entry point. Its key is the app's manifest meta-data
 * "applovin.sdk.key": init, posted to the main looper, succeeds when that key is non-empty.
 */
public class AppLovinSdk {
    private static AppLovinSdk instance;
    private final Context context;
    private boolean initialized;

    public interface SdkInitializationListener {
        void onSdkInitialized();
    }

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(context.getApplicationContext());
        }
        return instance;
    }

    public void setMediationProvider(String provider) {
    }

    public void initializeSdk(SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Bundle metaData = context.getApplicationInfo().metaData;
            initialized = metaData != null && !TextUtils.isEmpty(metaData.getString("applovin.sdk.key"));
            listener.onSdkInitialized();
        });
    }

    public boolean isInitialized() {
        return initialized;
    }
}
