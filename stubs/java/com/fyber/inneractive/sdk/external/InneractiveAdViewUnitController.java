package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Fyber Marketplace SDK's banner controller. bindView puts a 320x50 banner view
 * of the loaded fill into the layout; the view fires the impression (with the creative id) when
 * it is attached to a window, and a click fires the click, then the internal browser that it
 * opens closes at once.
 */
public class InneractiveAdViewUnitController extends InneractiveUnitController {
    private InneractiveAdViewEventsListenerWithImpressionData listener;
    private boolean bound;

    public void setEventsListener(InneractiveAdViewEventsListenerWithImpressionData listener) {
        this.listener = listener;
    }

    public void bindView(ViewGroup layout) {
        if (fill == null) {
            return;
        }
        View banner = new View(layout.getContext()) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                post(() -> {
                    if (listener != null) {
                        listener.onAdImpression(spot, new ImpressionData(fill.creativeId));
                    }
                });
            }
        };
        banner.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(spot);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (listener != null) {
                        listener.onAdWillCloseInternalBrowser(spot);
                    }
                });
            }
        });
        layout.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bound = true;
    }

    public int getAdContentWidth() {
        return bound ? 320 : 0;
    }

    public int getAdContentHeight() {
        return bound ? 50 : 0;
    }
}
