/** Stand-in for the Mintegral SDK's new-interstitial handler: loads by unit id. */
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import standin.AdInventory;

/**
 * Context and placement id are ignored here; loads go only by unit id.
 */
public class MBNewInterstitialHandler extends InterstitialHandlerBase {

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(unitId);
    }

    public void load() {
        answer(AdInventory.get(unitId));
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        play();
    }

    public String getCreativeIdWithUnitId() {
        return unitId + "_" + getRequestId();
    }
}
