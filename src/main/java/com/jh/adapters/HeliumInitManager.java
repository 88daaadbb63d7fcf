/*
 * Lazily created singleton that starts the Helium SDK with the two stored IDs. It reports the
 * outcome through BaseInitManager's success and failure hooks, and applies GDPR settings only
 * after a successful start.
 */
package com.jh.adapters;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.HeliumSdk;

import utils.PrivacySettings;

/**
 * Helium init 管理类
 */
public class HeliumInitManager extends BaseInitManager{

    /**
     * volatile together with the double-checked locking in getInstance, so concurrent first
     * callers share one instance.
     */
    private static volatile HeliumInitManager heliumInitManager = null;

    public static HeliumInitManager getInstance() {
        if (null == heliumInitManager) {
            synchronized (HeliumInitManager.class) {
                if (null == heliumInitManager) {
                    heliumInitManager = new HeliumInitManager();
                }
            }
        }

        return heliumInitManager;
    }

    @Override
    public void initPlatforSDK(final Context context) {
        // Both IDs must be set; if either is empty, start is skipped and no init callback fires.
        if (TextUtils.isEmpty(FIRSTID) || TextUtils.isEmpty(SECONDID)) {
            return;
        }

        HeliumSdk.start(context, FIRSTID, SECONDID, null, new HeliumSdk.HeliumSdkListener() {
            @Override
            public void didInitialize(@Nullable Error error) {
                if (error != null) {
                    OnInitFaile(error);
                    log("Helium SDK failed to initialize. Reason: " + error.getMessage());
                } else {
                    // Consent settings are applied before success is reported, so listeners see
                    // the SDK already configured.
                    setConfig(context);
                    OnInitSuccess("");
                    log("Helium SDK initialized successfully");
                }
            }
        });
    }

    private void setConfig(Context context) {
        boolean isEea = PrivacySettings.getInstance().isLocationEea(context);
        boolean isAllowPersonalAds = PrivacySettings.getInstance().isAllowPersonalAds(context);
        // In the EEA, consent follows the user's personal-ads choice; elsewhere GDPR is off and
        // consent is set to true.
        if (isEea) {
            HeliumSdk.setSubjectToGDPR(true);
            HeliumSdk.setUserHasGivenConsent(isAllowPersonalAds);
        } else {
            HeliumSdk.setSubjectToGDPR(false);
            HeliumSdk.setUserHasGivenConsent(true);
        }
    }

}
