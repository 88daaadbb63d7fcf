package com.jh.adapters;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

/**
 * Singleton that starts the AppLovin SDK. The adapters pass no ids: the SDK takes its key from the
 * app's manifest, and init fails without one.
 */
public class ApplovinSdkManager extends BaseInitManager {
    private static volatile ApplovinSdkManager instance;

    public static ApplovinSdkManager getInstance() {
        if (instance == null) {
            synchronized (ApplovinSdkManager.class) {
                if (instance == null) {
                    instance = new ApplovinSdkManager();
                }
            }
        }
        return instance;
    }

    private ApplovinSdkManager() {
        TAG = "ApplovinSdkManager ";
    }

    public AppLovinSdk getApplovinSdk(Context ctx) {
        return AppLovinSdk.getInstance(ctx);
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        AppLovinSdk sdk = getApplovinSdk(ctx);
        sdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized() {
                if (sdk.isInitialized()) {
                    OnInitSuccess("");
                } else {
                    initErrorMsg = "AppLovin SDK not initialized";
                    OnInitFaile(initErrorMsg);
                }
            }
        });
    }
}
