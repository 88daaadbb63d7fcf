/** Stand-in for the Mintegral SDK's bidding native handler: loads from a bid token of its unit. */
package com.mbridge.msdk.out;

import android.content.Context;

import java.util.Map;

import standin.AdInventory;

public class MBBidNativeHandler extends NativeHandlerBase {

    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        super(properties);
    }

    public void bidLoad(String token) {
        answer(("token-" + unitId).equals(token) ? AdInventory.get(unitId) : null);
    }

    public String getCreativeIdWithUnitId() {
        return unitId + "_" + (fill == null ? "" : fill.creativeId);
    }

    public void bidRelease() {
        drop();
    }
}
