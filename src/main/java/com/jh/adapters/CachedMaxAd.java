package com.jh.adapters;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

/**
 * A MAX interstitial parked in MaxAdCache while its load still runs. It listens to the load from
 * here on: a finished load keeps its MaxAd for the adapter that takes it over, a failed one drops
 * the entry. A creative id that arrives later is kept and handed to the listener set on it.
 */
public class CachedMaxAd implements MaxAdReviewListener {
    private final MaxInterstitialAd interstitialAd;
    private volatile boolean loadAds;
    private MaxAd adInfo;
    private String creativeId = "";
    private MaxAdReviewListener maxAdReviewListener;

    public CachedMaxAd(String key, MaxInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                adInfo = ad;
                loadAds = true;
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                MaxAdCache.removeMaxAds(key);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }
        });
    }

    public boolean isLoadAds() {
        return loadAds;
    }

    public MaxInterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public MaxAd getAdInfo() {
        return adInfo;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public void setMaxAdReviewListener(MaxAdReviewListener listener) {
        this.maxAdReviewListener = listener;
    }

    @Override
    public void onCreativeIdGenerated(String creativeId, MaxAd ad) {
        this.creativeId = creativeId;
        if (maxAdReviewListener != null) {
            maxAdReviewListener.onCreativeIdGenerated(creativeId, ad);
        }
    }
}
