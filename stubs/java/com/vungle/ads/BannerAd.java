package com.vungle.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Vungle SDK's banner: its view, once taken, is displayed and counts an
 * impression; a click on it is the ad's click; finishing the ad ends it.
 */
public class BannerAd extends BaseAd {
    private View bannerView;

    public BannerAd(Context context, String placementId, BannerAdSize size) {
        super(context, placementId);
    }

    public View getBannerView() {
        if (fill == null) {
            return null;
        }
        if (bannerView == null) {
            bannerView = new FrameLayout(context);
            bannerView.setOnClickListener(v -> click());
            post(this::startShowing);
        }
        return bannerView;
    }

    public void finishAd() {
        if (bannerView != null && adListener != null) {
            adListener.onAdEnd(this);
        }
        bannerView = null;
    }
}
