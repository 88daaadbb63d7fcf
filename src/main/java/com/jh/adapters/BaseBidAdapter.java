package com.jh.adapters;

import android.content.Context;

import config.AdConfigBase;
import config.AdzConfig2;
import listener.AdPlatListener;

/**
 * Adds no behaviour of its own; it only passes the constructor arguments on to
 * InterstitialAdapterBase.
 */
public abstract class BaseBidAdapter extends InterstitialAdapterBase {
    public BaseBidAdapter(Context context, AdConfigBase platConfig, AdzConfig2 adzConfig, AdPlatListener listener) {
        super(context, platConfig, adzConfig, listener);
    }
}
