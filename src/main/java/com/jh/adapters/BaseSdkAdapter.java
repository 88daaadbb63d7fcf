package com.jh.adapters;

import android.app.Application;

/**
 * Starts one ad SDK for the platform ids it serves, when the host app starts.
 */
public abstract class BaseSdkAdapter {
    public abstract int[] getPLAT_IDS();

    public abstract void initAdsSdk(Application application, String appKey);

    public void updatePrivacyStates() {
    }

    public boolean isFastApp() {
        return false;
    }

    public boolean splashInitAdvance() {
        return false;
    }
}
