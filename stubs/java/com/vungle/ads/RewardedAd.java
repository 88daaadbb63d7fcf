package com.vungle.ads;

import android.content.Context;

/** Stand-in for the Vungle SDK's rewarded ad: playing displays it, counts an impression, rewards and closes. */
public class RewardedAd extends InterstitialAd {

    public RewardedAd(Context context, String placementId, AdConfig adConfig) {
        super(context, placementId, adConfig);
    }

    @Override
    void onPlayed() {
        ((RewardedAdListener) adListener).onAdRewarded(this);
    }
}
