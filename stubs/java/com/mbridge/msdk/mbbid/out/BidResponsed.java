/**
 * Stand-in for the Mintegral SDK's bid response: the token and price of one fill; win and loss
 * notices are recorded on the fill in standin.AdInventory.
 */
package com.mbridge.msdk.mbbid.out;

import android.content.Context;

import standin.AdInventory;

public class BidResponsed {
    private final String unitId;
    private final String price;

    BidResponsed(String unitId, String price) {
        this.unitId = unitId;
        this.price = price;
    }

    public String getBidToken() {
        return "token-" + unitId;
    }

    public String getPrice() {
        return price;
    }

    public void sendWinNotice(Context context) {
        notice("win");
    }

    public void sendLossNotice(Context context, BidLossCode code) {
        notice("loss:" + code);
    }

    private void notice(String notice) {
        AdInventory.Fill fill = AdInventory.get(unitId);
        if (fill != null) {
            fill.notices.add(notice);
        }
    }
}
