/*
 * Registers the ADS SDK with the adapter base under three platform ids. It starts the SDK through
 * the shared manager with no init listener, and forwards privacy updates only once that manager
 * reports it is initialized.
 */
package com.jh.adapters;

import android.app.Application;

/**
 * ADS 平台Sdk
 */

public class AdsSdkPlatformAdapter extends BaseSdkAdapter {

    public static final int[] PLAT_IDS = {664, 737, 854};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String appKey) {
        AdsSdkManager.getInstance().initSDK(application, appKey, null);
    }

    @Override
    public void updatePrivacyStates() {
        if (AdsSdkManager.getInstance().isInit()){
            AdsSdkManager.getInstance().updatePrivacyStates();
        }
    }

    @Override
    public boolean isFastApp() {
        return true;
    }
}
