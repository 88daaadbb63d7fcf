package com.vungle.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vungle.ads.internal.ui.view.MediaView;

import java.util.List;

/**
 * Stand-in for the Vungle SDK's native ad: texts come from the fill; registering the views
 * displays it and counts an impression; a click on a registered view is the ad's click.
 */
public class NativeAd extends BaseAd {
    private List<View> clickableViews;

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public String getAdTitle() {
        return fill == null ? null : fill.title;
    }

    public String getAdBodyText() {
        return fill == null ? null : fill.description;
    }

    public String getAdCallToActionText() {
        return fill == null ? null : fill.callToAction;
    }

    public void registerViewForInteraction(FrameLayout rootView, MediaView mediaView, ImageView iconView,
                                           List<View> clickableViews) {
        this.clickableViews = clickableViews;
        for (View view : clickableViews) {
            view.setOnClickListener(v -> click());
        }
        post(this::startShowing);
    }

    public void unregisterView() {
        if (clickableViews != null) {
            for (View view : clickableViews) {
                view.setOnClickListener(null);
            }
            clickableViews = null;
        }
    }
}
