package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.AdInventory;

/**
 * Stand-in for the Vungle SDK's base ad: a load answers, on the main looper, from the fill that
 * standin.AdInventory holds for the placement id, or with a no-fill error.
 */
public abstract class BaseAd {
    final Context context;
    final String placementId;
    BaseAdListener adListener;
    AdInventory.Fill fill;

    BaseAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(BaseAdListener adListener) {
        this.adListener = adListener;
    }

    public String getCreativeId() {
        return fill == null ? null : fill.creativeId;
    }

    public void load(String adMarkup) {
        post(() -> {
            AdInventory.Fill found = AdInventory.get(placementId);
            if (adListener == null) {
                return;
            }
            if (found == null) {
                adListener.onAdFailedToLoad(this, new VungleError(1, "No fill for placement " + placementId));
                return;
            }
            fill = found;
            adListener.onAdLoaded(this);
        });
    }

    void click() {
        if (adListener != null) {
            adListener.onAdClicked(this);
        }
    }

    void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Display and impression; no impression when the fill was taken back from the inventory. */
    boolean startShowing() {
        if (adListener == null) {
            return false;
        }
        if (AdInventory.get(placementId) != fill) {
            adListener.onAdFailedToPlay(this, new VungleError(3, "Ad is no longer available"));
            return false;
        }
        adListener.onAdStart(this);
        adListener.onAdImpression(this);
        return true;
    }
}
