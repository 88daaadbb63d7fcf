/*
 * Lazily creates one shared manager that starts the Google Mobile Ads SDK once per process and
 * reports completion through the base class callback. initPlatforSDK checks the shared configs to
 * decide whether mediation adapters may initialize themselves, then calls MobileAds.initialize.
 * updatePrivacyStates turns the age-restricted flag from PrivacyUtil into the SDK's child-directed
 * tag.
 */
package com.jh.adapters;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import config.AdzConfig2;
import manager.ConfigManager;
import utils.PrivacyUtil;

public class AdmobInitManager extends BaseInitManager {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built object.
     */
    public static volatile AdmobInitManager instance;
    /**
     * Guards against a second initialize call, and no code here ever resets it.
     */
    private boolean admobInit;

    private AdmobInitManager() {
        TAG = "AdmobInitManager ";
    }

    public static AdmobInitManager getInstance() {
        if (instance == null) {
            synchronized (AdmobInitManager.class) {
                if (instance == null) {
                    instance = new AdmobInitManager();
                }
            }
        }
        return instance;
    }


    @Override
    public void initPlatforSDK(Context context) {
        // Once admobInit is set, later calls report success with an empty status and do not call
        // initialize. The flag is set before initialize starts, so a call made while it is still
        // running also takes this early path.
        if (admobInit) {
            OnInitSuccess("");
            return;
        }
        admobInit = true;

        // When any config opts out, adapter auto-initialization is turned off before initialize
        // starts.
        if (!admobMediationAutoInit()) {
            MobileAds.disableMediationAdapterInitialization(context);
        }
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                OnInitSuccess(initializationStatus);
            }
        });
    }

    /**
     * Returns false as soon as one config has admobMediationAutoInit of 0, so values 1, 2, 0 give
     * false. Any other value, or an empty config map, gives true.
     */
    private boolean admobMediationAutoInit() {
        for (AdzConfig2 adzConfig : ConfigManager.getInstance().adzConfigs.values()) {
            int autoInit = adzConfig.admobMediationAutoInit;
            if (autoInit == 0) {
                return false;
            }
        }
        return true;
    }

    public void setChildDirected(boolean childDirected) {
        // Rebuilds from the current configuration through toBuilder, so only the child-directed
        // tag changes and other request settings are kept.
        RequestConfiguration requestConfiguration =
                MobileAds.getRequestConfiguration()
                        .toBuilder()
                        .setTagForChildDirectedTreatment(childDirected ? RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
                                :RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
                        .build();
        MobileAds.setRequestConfiguration(requestConfiguration);
    }

    @Override
    public void updatePrivacyStates() {
        setChildDirected(PrivacyUtil.isAgeRestrictedUser());
    }
}
