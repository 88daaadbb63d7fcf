/*
 * Holds IronSourceAd objects in one process-wide, thread-safe map keyed by string and reached only
 * through static methods. Every method ignores a null or empty key, and a lookup with such a key
 * returns null.
 */
package com.jh.adapters;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class IronSourceAdsCache {
    private static final ConcurrentHashMap<String, IronSourceAd> ironSourceAdsConcurrentHashMap = new ConcurrentHashMap<>();

    public static IronSourceAd getIronSourceAds(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return ironSourceAdsConcurrentHashMap.get(key);
    }

    public static void putIronSourceAds(String key, IronSourceAd ironSourceAds) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // Null ads are skipped, which also keeps ConcurrentHashMap from throwing on a null value.
        if (null == ironSourceAds) {
            return;
        }
        ironSourceAdsConcurrentHashMap.put(key, ironSourceAds);
    }

    public static void removeIronSourceAds(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ironSourceAdsConcurrentHashMap.remove(key);
    }
}
