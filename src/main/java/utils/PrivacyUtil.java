package utils;

import common.PreferenceHelper;

/**
 * The age state that the host's consent dialog stores: with nothing stored, the age is not known.
 */
public class PrivacyUtil {
    public static final String KEY_CAN_RETURN_AGE = "canReturnAge";
    public static final String KEY_AGE_RESTRICTED = "isAgeRestrictedUser";

    public static boolean canReturnAge() {
        return PreferenceHelper.getInstance().getBoolean(KEY_CAN_RETURN_AGE, false);
    }

    public static boolean isAgeRestrictedUser() {
        return PreferenceHelper.getInstance().getBoolean(KEY_AGE_RESTRICTED, false);
    }
}
