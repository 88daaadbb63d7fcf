package com.vungle.ads;

/** Stand-in for the Vungle SDK's banner sizes. */
public enum BannerAdSize {
    BANNER
}
