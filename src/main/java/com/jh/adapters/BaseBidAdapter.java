/*
 * Abstract interstitial adapter base that adds no members; its constructor passes context,
 * platform config, ad-zone config and listener straight to the superclass.
 */
package com.jh.adapters;

import android.content.Context;

import config.AdPlatConfig;
import config.AdzConfig2;
import listener.AdLoadListenerContext;

public abstract class BaseBidAdapter extends InterstitialAdapterBase {
    public BaseBidAdapter(Context context, AdPlatConfig platConfig, AdzConfig2 adzConfig, AdLoadListenerContext listener) {
        super(context, platConfig, adzConfig, listener);
    }
}
