package utils;

import android.content.Context;

import common.PreferenceHelper;

/**
 * The consent state that the host's consent dialog stores: with nothing stored, the user is
 * outside the EEA and personal ads are allowed.
 */
public class PrivacySettings {
    public static final String KEY_LOCATION_EEA = "isLocationEea";
    public static final String KEY_ALLOW_PERSONAL_ADS = "isAllowPersonalAds";
    private static final PrivacySettings instance = new PrivacySettings();

    public static PrivacySettings getInstance() {
        return instance;
    }

    public boolean isLocationEea(Context context) {
        return PreferenceHelper.getInstance().getBoolean(KEY_LOCATION_EEA, false);
    }

    public boolean isAllowPersonalAds(Context context) {
        return PreferenceHelper.getInstance().getBoolean(KEY_ALLOW_PERSONAL_ADS, true);
    }
}
