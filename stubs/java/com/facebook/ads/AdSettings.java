package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK's settings: the mixed-audience (child-directed) flag. */
public final class AdSettings {
    /** What the host last set; null while it has set nothing. */
    public static Boolean mixedAudience;

    private AdSettings() {
    }

    public static void setMixedAudience(boolean mixedAudience) {
        AdSettings.mixedAudience = mixedAudience;
    }
}
