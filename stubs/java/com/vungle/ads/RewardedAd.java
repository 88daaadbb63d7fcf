package com.vungle.ads;

import android.content.Context;

/** Stand-in for the Vungle SDK's rewarded ad: playing displays it, counts an impression, rewards and closes. */
public class RewardedAd extends BaseAd {
    private boolean played;

    public RewardedAd(Context context, String placementId, AdConfig adConfig) {
        super(context, placementId);
    }

    public boolean canPlayAd() {
        return fill != null && !played;
    }

    public void play(Context context) {
        played = true;
        post(() -> {
            if (startShowing()) {
                ((RewardedAdListener) adListener).onAdRewarded(this);
                adListener.onAdEnd(this);
            }
        });
    }
}
