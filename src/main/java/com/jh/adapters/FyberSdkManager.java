/*
 * Starts the Fyber Marketplace SDK through a lazily created singleton. initPlatforSDK passes the
 * inherited FIRSTID to InneractiveAdManager.initialize and turns the SDK's boolean answer into a
 * call to OnInitSuccess or OnInitFaile on the base manager.
 */
package com.jh.adapters;

import android.content.Context;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;

/**
 * Singleton that starts the Fyber Marketplace SDK with FIRSTID as the app id.
 */
public class FyberSdkManager extends BaseInitManager {
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * manager.
     */
    private static volatile FyberSdkManager instance;

    public static FyberSdkManager getInstance() {
        // Checked without the lock first and again inside it, so two racing callers still create
        // only one manager.
        if (instance == null) {
            synchronized (FyberSdkManager.class) {
                if (instance == null) {
                    instance = new FyberSdkManager();
                }
            }
        }
        return instance;
    }

    private FyberSdkManager() {
        TAG = "FyberSdkManager ";
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        InneractiveAdManager.initialize(ctx, FIRSTID, new InneractiveAdManager.OnInitializedListener() {
            @Override
            public void onInitialized(boolean success) {
                if (success) {
                    OnInitSuccess("");
                } else {
                    // The SDK gives no reason for the failure, so a fixed message is stored before
                    // OnInitFaile is called.
                    initErrorMsg = "Fyber init failed";
                    OnInitFaile(initErrorMsg);
                }
            }
        });
    }
}
