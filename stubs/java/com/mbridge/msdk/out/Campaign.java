/** Stand-in for the Mintegral SDK's native campaign: the texts and image URL of one fill. */
package com.mbridge.msdk.out;

import standin.AdInventory;

public class Campaign {
    final AdInventory.Fill fill;

    Campaign(AdInventory.Fill fill) {
        this.fill = fill;
    }

    public String getAppName() {
        return fill.title;
    }

    public String getAppDesc() {
        return fill.description;
    }

    public String getAdCall() {
        return fill.callToAction;
    }

    public String getImageUrl() {
        return fill.imageUrl;
    }
}
