/*
 * Init and loads answer posted to the main looper, but shows run at once on the caller's thread.
 * The listener fields are used with no null check, so a load or show before its listener is set
 * throws.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.InitializationListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import standin.AdInventory;

/**
 * Stand-in for the ironSource SDK's entry point in demand-only mode: init with an app key, then
 * load and show by instance id. Loads are served from standin.AdInventory; callbacks go to the
 * one interstitial and the one rewarded video listener that were set.
 */
public final class IronSource {
    private static ISDemandOnlyInterstitialListener interstitialListener;
    private static ISDemandOnlyRewardedVideoListener rewardedVideoListener;
    private static final Set<String> readyInterstitials = Collections.synchronizedSet(new HashSet<>());
    private static final Set<String> readyRewardedVideos = Collections.synchronizedSet(new HashSet<>());

    private IronSource() {
    }

    public static void initISDemandOnly(Context context, String appKey, InitializationListener listener) {
        post(() -> {
            if (TextUtils.isEmpty(appKey)) {
                listener.onInitializationFailed(new IronSourceError(1, "init failed: empty app key"));
            } else {
                listener.onInitializationComplete();
            }
        });
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void loadISDemandOnlyInterstitial(String instanceId) {
        post(() -> {
            if (AdInventory.get(instanceId) == null) {
                interstitialListener.onInterstitialAdLoadFailed(instanceId, noFill(instanceId));
                return;
            }
            readyInterstitials.add(instanceId);
            interstitialListener.onInterstitialAdReady(instanceId);
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return readyInterstitials.contains(instanceId);
    }

    /** Opens and closes the loaded ad; fails to show when nothing is loaded or the fill is gone. */
    public static void showISDemandOnlyInterstitial(String instanceId) {
        if (!readyInterstitials.remove(instanceId) || AdInventory.get(instanceId) == null) {
            interstitialListener.onInterstitialAdShowFailed(instanceId, noAdToShow(instanceId));
            return;
        }
        // Opened and closed fire back to back here. The real SDK shows a full-screen ad and
        // reports closed only when the user dismisses it.
        interstitialListener.onInterstitialAdOpened(instanceId);
        interstitialListener.onInterstitialAdClosed(instanceId);
    }

    public static void loadISDemandOnlyRewardedVideo(String instanceId) {
        post(() -> {
            if (AdInventory.get(instanceId) == null) {
                rewardedVideoListener.onRewardedVideoAdLoadFailed(instanceId, noFill(instanceId));
                return;
            }
            readyRewardedVideos.add(instanceId);
            rewardedVideoListener.onRewardedVideoAdLoadSuccess(instanceId);
        });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return readyRewardedVideos.contains(instanceId);
    }

    /** Opens, rewards and closes the loaded video; fails to show as the interstitial does. */
    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        if (!readyRewardedVideos.remove(instanceId) || AdInventory.get(instanceId) == null) {
            rewardedVideoListener.onRewardedVideoAdShowFailed(instanceId, noAdToShow(instanceId));
            return;
        }
        rewardedVideoListener.onRewardedVideoAdOpened(instanceId);
        // The reward fires at once, with no video played.
        rewardedVideoListener.onRewardedVideoAdRewarded(instanceId);
        rewardedVideoListener.onRewardedVideoAdClosed(instanceId);
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    private static IronSourceError noFill(String instanceId) {
        return new IronSourceError(2, "no fill for instance " + instanceId);
    }

    private static IronSourceError noAdToShow(String instanceId) {
        return new IronSourceError(3, "no ad to show for instance " + instanceId);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
