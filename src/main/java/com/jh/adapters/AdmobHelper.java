package com.jh.adapters;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import config.AdzConfig2;
import utils.PrivacySettings;

/**
 * What the AdMob adapters share: the name AdMob's own answers carry, and the ad request.
 */
public class AdmobHelper {
    /** The mediation adapter class name in the response info of an ad that AdMob itself served. */
    public static final String ADMOB_ADAPTER_NAME = AdMobAdapter.class.getName();
    private static AdmobHelper instance;

    public static synchronized AdmobHelper getInstance() {
        if (instance == null) {
            instance = new AdmobHelper();
        }
        return instance;
    }

    /**
     * The ad request with the given extras (or none); a user in the EEA who has not allowed
     * personal ads gets non-personalised ads ("npa" = "1").
     */
    public AdRequest getRequestWithBundle(Context context, Bundle extras, AdzConfig2 adzConfig, String pid) {
        Bundle bundle = extras == null ? new Bundle() : extras;
        PrivacySettings privacy = PrivacySettings.getInstance();
        if (privacy.isLocationEea(context) && !privacy.isAllowPersonalAds(context)) {
            bundle.putString("npa", "1");
        }
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
    }
}
