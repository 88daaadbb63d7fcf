/*
 * Common base type for the interstitial adapters. It adds nothing to BaseAdapter and only passes
 * the context, both configs and the interstitial listener up to it.
 */
package com.jh.adapters;

import android.content.Context;

import config.AdPlatConfig;
import config.AdzConfig2;
import listener.AdLoadListenerContext;

/**
 * Base of the interstitial adapters.
 */
public abstract class InterstitialAdapterBase extends BaseAdapter {
    public InterstitialAdapterBase(Context ctx, AdPlatConfig adPlatConfig, AdzConfig2 adzConfig, AdLoadListenerContext listener) {
        super(ctx, adPlatConfig, adzConfig, listener);
    }
}
