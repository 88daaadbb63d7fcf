package com.vungle.ads;

import android.content.Context;

/** Stand-in for the Vungle SDK's interstitial: playing displays it, counts an impression and closes. */
public class InterstitialAd extends BaseAd {
    private boolean played;

    public InterstitialAd(Context context, String placementId, AdConfig adConfig) {
        super(context, placementId);
    }

    public boolean canPlayAd() {
        return fill != null && !played;
    }

    public void play(Context context) {
        played = true;
        post(() -> {
            if (startShowing()) {
                onPlayed();
                adListener.onAdEnd(this);
            }
        });
    }

    /** What comes between the impression and the end: nothing for an interstitial. */
    void onPlayed() {
    }
}
