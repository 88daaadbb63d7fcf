/*
 * Lets banner adapters place an ad view into the caller's container.
 */
package com.jh.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import config.AdPlatConfig;
import config.AdzConfig2;
import listener.AdCallback;

/**
 * Base of the banner adapters: the shown ad goes into the caller's rootView.
 */
public abstract class AdAdapterBase extends BaseAdapter {
    protected ViewGroup rootView;

    public AdAdapterBase(ViewGroup rootView, Context ctx, AdPlatConfig adPlatConfig, AdzConfig2 adzConfig, AdCallback listener) {
        super(ctx, adPlatConfig, adzConfig, listener);
        this.rootView = rootView;
    }

    protected void addAdView(View view) {
        // Uses the view's own layout params, which may be null.
        addAdView(view, view.getLayoutParams());
    }

    protected void addAdView(View view, ViewGroup.LayoutParams params) {
        // A view still attached elsewhere is detached first, because ViewGroup.addView throws
        // IllegalStateException for a view that already has a parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Null params let rootView apply its default layout params.
        if (params == null) {
            rootView.addView(view);
        } else {
            rootView.addView(view, params);
        }
    }
}
