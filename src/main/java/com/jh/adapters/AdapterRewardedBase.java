/*
 * Rewarded adapters report video start, completion, reward and close through the shared listener,
 * cast to AdLoadContext.
 */
package com.jh.adapters;

import android.content.Context;

import config.AdPlatConfig;
import config.AdzConfig2;
import listener.AdLoadContext;

/**
 * Base of the rewarded video adapters, which add the video events.
 */
public abstract class AdapterRewardedBase extends BaseAdapter {
    public AdapterRewardedBase(Context ctx, AdPlatConfig adPlatConfig, AdzConfig2 adzConfig, AdLoadContext listener) {
        super(ctx, adPlatConfig, adzConfig, listener);
    }

    /**
     * The cast holds because listener is final and is set only from this constructor's
     * AdLoadContext argument.
     */
    private AdLoadContext videoListener() {
        return (AdLoadContext) listener;
    }

    protected void notifyVideoStarted() {
        videoListener().onVideoStarted(this);
    }

    protected void notifyVideoCompleted() {
        videoListener().onVideoCompleted(this);
    }

    /**
     * The reward text is passed on to the listener unchanged.
     */
    protected void notifyVideoRewarded(String reward) {
        videoListener().onVideoRewarded(this, reward);
    }

    protected void notifyCloseVideoAd() {
        videoListener().onVideoClosed(this);
    }
}
