/** Stand-in for the Mintegral SDK's ad-choices view: a small icon-sized view tied to a campaign. */
package com.mbridge.msdk.widget;

import android.content.Context;
import android.view.View;

import com.mbridge.msdk.out.Campaign;

public class MBAdChoice extends View {
    private static final int ICON_DP = 16;
    private Campaign campaign;

    public MBAdChoice(Context context) {
        super(context);
    }

    public void setCampaign(Campaign campaign) {
        this.campaign = campaign;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(ICON_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }
}
