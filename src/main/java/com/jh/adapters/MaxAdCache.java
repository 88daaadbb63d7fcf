package com.jh.adapters;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide store of parked MAX interstitials (CachedMaxAd) by key; empty keys and null ads are
 * ignored.
 */
public class MaxAdCache {
    private static final ConcurrentHashMap<String, CachedMaxAd> maxAds = new ConcurrentHashMap<>();

    public static CachedMaxAd getMaxAds(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return maxAds.get(key);
    }

    public static void putMaxAds(String key, CachedMaxAd ad) {
        if (TextUtils.isEmpty(key) || ad == null) {
            return;
        }
        maxAds.put(key, ad);
    }

    public static void removeMaxAds(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        maxAds.remove(key);
    }
}
