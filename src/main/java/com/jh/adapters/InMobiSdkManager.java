/*
 * Starts the InMobi SDK through a lazily created singleton. initPlatforSDK passes the inherited
 * FIRSTID to InMobiSdk.init, and the completion callback reports success or failure to the base
 * manager.
 */
package com.jh.adapters;

import android.content.Context;

import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

/**
 * Singleton that starts the InMobi SDK with FIRSTID as the account id.
 */
public class InMobiSdkManager extends BaseInitManager {
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * manager.
     */
    private static volatile InMobiSdkManager instance;

    public static InMobiSdkManager getInstance() {
        if (instance == null) {
            synchronized (InMobiSdkManager.class) {
                if (instance == null) {
                    instance = new InMobiSdkManager();
                }
            }
        }
        return instance;
    }

    private InMobiSdkManager() {
        TAG = "InMobiSdkManager ";
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        InMobiSdk.init(ctx, FIRSTID, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(Error error) {
                // A null Error means the start-up succeeded.
                if (error == null) {
                    OnInitSuccess("");
                } else {
                    // The stored message can be null if the Error carries none; OnInitFaile
                    // receives the Error object itself.
                    initErrorMsg = error.getMessage();
                    OnInitFaile(error);
                }
            }
        });
    }
}
