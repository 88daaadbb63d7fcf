/** Stand-in for the Mintegral SDK's ad-choices view: a small view tied to a campaign. */
package com.mbridge.msdk.widget;

import android.content.Context;
import android.view.View;

import com.mbridge.msdk.out.Campaign;

public class MBAdChoice extends View {
    private Campaign campaign;

    public MBAdChoice(Context context) {
        super(context);
    }

    public void setCampaign(Campaign campaign) {
        this.campaign = campaign;
    }
}
