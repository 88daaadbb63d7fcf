/** Stand-in for the Mintegral SDK's bidding new-interstitial handler: loads from a bid token of its unit. */
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import standin.AdInventory;

public class MBBidNewInterstitialHandler extends InterstitialHandlerBase {

    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(unitId);
    }

    public void loadFromBid(String token) {
        answer(("token-" + unitId).equals(token) ? AdInventory.get(unitId) : null);
    }

    public boolean isBidReady() {
        return ready;
    }

    public void showFromBid() {
        play();
    }
}
