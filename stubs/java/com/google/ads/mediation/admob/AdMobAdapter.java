package com.google.ads.mediation.admob;

/**
 * Stand-in for the Google Mobile Ads SDK's own adapter class: the key for AdMob's network extras,
 * and the adapter class name that a response served by AdMob itself carries.
 */
public final class AdMobAdapter {
}
