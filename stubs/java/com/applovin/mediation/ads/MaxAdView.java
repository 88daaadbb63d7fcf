/*
 * A loaded ad is displayed once: whichever of the loadAd callback and onAttachedToWindow comes
 * second triggers display, and the displayed flag blocks any repeat.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import java.util.HashMap;
import java.util.Map;

import standin.AdInventory;

/**
 * Stand-in for the AppLovin MAX SDK's banner view: loads the fill under its ad unit id from
 * standin.AdInventory (none: error 204 "No Fill"). Once loaded and attached to a window it gives
 * the creative id, displays and pays the fill's revenue; a click fires the click callback.
 */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private MaxAdReviewListener reviewListener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;
    private String creativeId;
    private boolean displayed;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        setOnClickListener(v -> {
            if (ad != null && listener != null) {
                listener.onAdClicked(ad);
            }
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setAdReviewListener(MaxAdReviewListener listener) {
        this.reviewListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    /**
     * Empty here because this stub never reloads; a MAX banner refreshes on a timer until
     * auto-refresh is stopped.
     */
    public void stopAutoRefresh() {
    }

    public void loadAd() {
        postMain(() -> {
            if (destroyed) {
                return;
            }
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
            display();
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        display();
    }

    private void display() {
        if (ad == null || displayed || destroyed || !isAttachedToWindow()) {
            return;
        }
        displayed = true;
        MaxAd shown = ad;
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
        });
    }

    private static void postMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
