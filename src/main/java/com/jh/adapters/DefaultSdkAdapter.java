/*
 * Supplies the platform IDs this adapter serves, asks for initialization ahead of the splash
 * screen and hands SDK setup and privacy updates to VungleInitManager.
 */
package com.jh.adapters;

import android.app.Application;

public class DefaultSdkAdapter extends BaseSdkAdapter {
    public static final int[] PLAT_IDS = {
            111,790
    };
    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public boolean splashInitAdvance() {
        return true;
    }

    @Override
    public void initAdsSdk(Application app,String appId) {
        VungleInitManager.getInstance().initSDK(app,appId, null);
    }

    @Override
    public void updatePrivacyStates() {
        // Privacy states are pushed only after the SDK has finished initializing.
        if (VungleInitManager.getInstance().isInit()) {
            VungleInitManager.getInstance().updatePrivacyStates();
        }
    }
}
