/**
 * Stand-in, shared part of the Mintegral SDK's interstitial handlers: loads from
 * standin.AdInventory; a show plays the ad and closes it, or fails when the fill has since left the
 * inventory.
 */
package com.mbridge.msdk.newinterstitial.out;

import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import standin.AdInventory;

/**
 * Loads answer on the main looper from standin.AdInventory, and a show fires onAdShow,
 * onVideoComplete and onAdClose at once with nothing on screen, unlike the Mintegral SDK, which
 * displays the ad until the user closes it.
 */
abstract class InterstitialHandlerBase {
    final String unitId;
    NewInterstitialListener listener;
    AdInventory.Fill fill;
    boolean ready;

    InterstitialHandlerBase(String unitId) {
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public String getRequestId() {
        return fill == null ? "" : fill.creativeId;
    }

    void answer(AdInventory.Fill found) {
        new Handler(Looper.getMainLooper()).post(() -> {
            fill = found;
            ready = found != null;
            if (listener == null) {
                return;
            }
            MBridgeIds ids = new MBridgeIds(unitId);
            if (found == null) {
                listener.onResourceLoadFail(ids, "no fill");
            } else {
                listener.onLoadCampaignSuccess(ids);
                listener.onResourceLoadSuccess(ids);
            }
        });
    }

    void play() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = false;
            if (listener == null) {
                return;
            }
            MBridgeIds ids = new MBridgeIds(unitId);
            if (AdInventory.get(unitId) != fill) {
                listener.onShowFail(ids, "ad expired");
                return;
            }
            listener.onAdShow(ids);
            listener.onVideoComplete(ids);
            listener.onAdClose(ids, new RewardInfo());
        });
    }
}
