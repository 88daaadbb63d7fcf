package com.vungle.ads;

/** Stand-in for the Vungle SDK's rewarded ad listener. */
public interface RewardedAdListener extends BaseAdListener {
    void onAdRewarded(BaseAd baseAd);
}
