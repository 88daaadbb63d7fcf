package com.applovin.mediation;

/** Stand-in for the AppLovin MAX SDK's ad review listener: the shown ad's creative id. */
public interface MaxAdReviewListener {
    void onCreativeIdGenerated(String creativeId, MaxAd ad);
}
