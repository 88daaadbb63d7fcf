/*
 * Starts the Mintegral SDK through a lazily created singleton. initPlatforSDK calls
 * MBridgeSDK.init with the application context and the two inherited ids, then reports the
 * callback's outcome to the base manager.
 */
package com.jh.adapters;

import android.content.Context;

import com.mbridge.msdk.MBridgeSDK;

/**
 * Singleton that starts the Mintegral SDK with FIRSTID as the app id and SECONDID as the app key
 * (adIdVals is "appId,appKey,unitId").
 */
public class MintegralSdkManager extends BaseInitManager {
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * manager.
     */
    private static volatile MintegralSdkManager instance;

    public static MintegralSdkManager getInstance() {
        if (instance == null) {
            synchronized (MintegralSdkManager.class) {
                if (instance == null) {
                    instance = new MintegralSdkManager();
                }
            }
        }
        return instance;
    }

    private MintegralSdkManager() {
        TAG = "MintegralSdkManager ";
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        // Passes the application context instead of ctx itself.
        MBridgeSDK.init(ctx.getApplicationContext(), FIRSTID, SECONDID, new MBridgeSDK.InitCallback() {
            @Override
            public void onInitSuccess() {
                OnInitSuccess("");
            }

            @Override
            public void onInitFail(String msg) {
                // The SDK's message is stored and passed unchanged to OnInitFaile.
                initErrorMsg = msg;
                OnInitFaile(msg);
            }
        });
    }
}
