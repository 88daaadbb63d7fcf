/**
 * Stand-in for the Mintegral SDK's bid manager: bids for a unit from standin.AdInventory (the
 * fill's bid price); no fill fails the bid. The buyer uid is derived from the app's package.
 */
package com.mbridge.msdk.mbbid.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.AdInventory;

public class BidManager {
    private final String unitId;
    private BidListennning listener;

    public BidManager(String placementId, String unitId) {
        this.unitId = unitId;
    }

    public BidManager(BannerBidRequestParams params) {
        this(null, params.unitId);
    }

    public static String getBuyerUid(Context context) {
        return "buyer-" + context.getPackageName();
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        AdInventory.Fill fill = AdInventory.get(unitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (fill == null) {
                listener.onFailed("no fill");
            } else {
                listener.onSuccessed(new BidResponsed(unitId, String.valueOf(fill.bidPrice)));
            }
        });
    }
}
