package com.jh.adapters;

/**
 * What IronSourceAdsCache keeps for one ironSource instance id: the listeners of the adapters
 * that loaded it, one per ad kind.
 */
public class IronSourceAd {
    IronSourceSdkManager.InterstitialListener interstitialListener;
    IronSourceSdkManager.IronSourceRewardedListener rewardedListener;
}
