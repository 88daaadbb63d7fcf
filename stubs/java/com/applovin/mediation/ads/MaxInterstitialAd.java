/*
 * Each loaded ad is shown at most once: showAd takes and clears it before posting, so isReady
 * turns false at once and a second call does nothing.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;

import java.util.HashMap;
import java.util.Map;

import standin.AdInventory;

/**
 * Stand-in for the AppLovin MAX SDK's interstitial: loads the fill under its ad unit id from
 * standin.AdInventory (none: error 204 "No Fill"); show gives the creative id, displays, pays the
 * fill's revenue and hides. Each callback goes to the listener set when it fires.
 */
public class MaxInterstitialAd {
    private final String adUnitId;
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private MaxAdListener listener;
    private MaxAdReviewListener reviewListener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;
    private String creativeId;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setAdReviewListener(MaxAdReviewListener listener) {
        this.reviewListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void loadAd() {
        postMain(() -> {
            AdInventory.Fill fill = AdInventory.get(adUnitId);
            if (fill == null) {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, new MaxError(204, "No Fill"));
                }
                return;
            }
            ad = new MaxAd(adUnitId, fill);
            creativeId = fill.creativeId;
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        MaxAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        postMain(() -> {
            if (reviewListener != null) {
                reviewListener.onCreativeIdGenerated(creativeId, shown);
            }
            if (listener != null) {
                listener.onAdDisplayed(shown);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(shown);
            }
            // Hidden fires straight after the other callbacks here; in the MAX SDK it waits until
            // the user closes the ad.
            if (listener != null) {
                listener.onAdHidden(shown);
            }
        });
    }

    private static void postMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
