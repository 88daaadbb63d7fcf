/*
 * Lazily creates one shared manager that initializes the FiveAd SDK with the ID held in FIRSTID,
 * applying child-directed treatment from PrivacyUtil before the call.
 */
package com.jh.adapters;

import android.content.Context;

import com.five_corp.ad.FiveAd;
import com.five_corp.ad.FiveAdConfig;
import com.five_corp.ad.NeedChildDirectedTreatment;

import utils.PrivacyUtil;

public class LineInitManager extends BaseInitManager {

    public static volatile LineInitManager instance;

    /**
     * Double-checked locking on a volatile field, so concurrent first calls still create only one
     * instance.
     */
    public static LineInitManager getInstance() {
        if (instance == null) {
            synchronized (LineInitManager.class) {
                if (instance == null) {
                    instance = new LineInitManager();
                }
            }
        }
        return instance;
    }

    private LineInitManager() {
        TAG = "LineInitManager ";
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        FiveAdConfig config = new FiveAdConfig(FIRSTID);
        config.isTest = false;
        FiveAd.initialize(ctx, updatePrivacyStates(config));
        // Success is reported as soon as initialize returns, with no SDK callback awaited.
        OnInitSuccess("");
    }

    public FiveAdConfig setChildDirected(boolean isAgeRestrictedUser, FiveAdConfig config) {
        config.needChildDirectedTreatment = isAgeRestrictedUser ? NeedChildDirectedTreatment.TRUE : NeedChildDirectedTreatment.FALSE;
        return config;
    }

    public FiveAdConfig updatePrivacyStates(FiveAdConfig config) {
        // When the age cannot be read, the child-directed flag is left as the config already has
        // it.
        if (PrivacyUtil.canReturnAge()) {
            boolean isAgeRestrictedUser = PrivacyUtil.isAgeRestrictedUser();
            config = setChildDirected(isAgeRestrictedUser, config);
        }
        return config;
    }
}
