package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK's ad listener: the callbacks the adapters override. */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
