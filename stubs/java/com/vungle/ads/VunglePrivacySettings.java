package com.vungle.ads;

/** Stand-in for the Vungle SDK's privacy settings: it keeps what it is told, for the tests to read. */
public final class VunglePrivacySettings {
    private static Boolean gdprStatus;
    private static Boolean coppaStatus;

    private VunglePrivacySettings() {
    }

    public static void setGDPRStatus(boolean optIn, String consentMessageVersion) {
        gdprStatus = optIn;
    }

    public static void setCOPPAStatus(boolean isUserCoppa) {
        coppaStatus = isUserCoppa;
    }

    /** Read by the tests: null until set. */
    public static Boolean getGDPRStatus() {
        return gdprStatus;
    }

    /** Read by the tests: null until set. */
    public static Boolean getCOPPAStatus() {
        return coppaStatus;
    }
}
