package com.inmobi.ads.listeners;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

/** Stand-in for the InMobi SDK's banner listener. */
public interface BannerAdEventListener {
    void onAdFetchFailed(InMobiBanner banner, InMobiAdRequestStatus status);

    void onAdClicked(InMobiBanner banner, Map<Object, Object> params);

    void onAdDisplayed(InMobiBanner banner);

    void onAdDismissed(InMobiBanner banner);

    void onAdFetchSuccessful(InMobiBanner banner, AdMetaInfo info);

    void onAdImpression(InMobiBanner banner);

    void onAdLoadSucceeded(InMobiBanner banner, AdMetaInfo info);

    void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);
}
