package com.jh.adapters;

import android.content.Context;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import config.AdzConfig2;
import config.VirIdsConfig;
import manager.ConfigManager;

/**
 * Hands a zone's Amazon child placement (platform 820 in ConfigManager) to a MAX ad as a local
 * extra parameter, so that MAX can bid it; a zone without one adds nothing.
 */
public class AmazonBiddingManager {
    private static final int AMAZON_PLAT_ID = 820;
    private static final String AMAZON_PLACEMENT = "amazon_placement_id";
    private static AmazonBiddingManager instance;

    public static synchronized AmazonBiddingManager getInstance() {
        if (instance == null) {
            instance = new AmazonBiddingManager();
        }
        return instance;
    }

    public void addMaxAmazonBanner(Context ctx, AdzConfig2 adzConfig, MaxAdView adView) {
        VirIdsConfig amazon = getAmazonConfig(adzConfig);
        if (amazon != null) {
            adView.setLocalExtraParameter(AMAZON_PLACEMENT, amazon.virId);
        }
    }

    public void addMaxAmazonInterstitial(Context ctx, AdzConfig2 adzConfig, MaxInterstitialAd interstitialAd) {
        VirIdsConfig amazon = getAmazonConfig(adzConfig);
        if (amazon != null) {
            interstitialAd.setLocalExtraParameter(AMAZON_PLACEMENT, amazon.virId);
        }
    }

    /** The zone's Amazon child placement, among the shared ones and each ad unit's; null if none. */
    private VirIdsConfig getAmazonConfig(AdzConfig2 adzConfig) {
        ConfigManager configs = ConfigManager.getInstance();
        List<VirIdsConfig> all = new ArrayList<>(configs.maxChildConfigs.values());
        for (Map<String, VirIdsConfig> unit : configs.maxVirIds.values()) {
            all.addAll(unit.values());
        }
        for (VirIdsConfig config : all) {
            if ((config.platformId == AMAZON_PLAT_ID || config.platformId / 100 == AMAZON_PLAT_ID)
                    && config.adzId.equals(adzConfig.adzId)) {
                return config;
            }
        }
        return null;
    }
}
