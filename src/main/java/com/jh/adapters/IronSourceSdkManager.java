/*
 * Starts ironSource in demand-only mode and fans its process-wide callbacks out to individual
 * adapters. The SDK accepts only one interstitial listener and one rewarded listener, keyed by
 * instance id, so the manager installs two routers before init. Each load call records the
 * adapter's listener in the IronSourceAd entry that IronSourceAdsCache keeps for that instance id.
 * Every callback looks up that entry when it arrives and forwards the call to the matching
 * listener.
 */
package com.jh.adapters;

import android.content.Context;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.InitializationListener;

/**
 * Singleton that starts the ironSource SDK in demand-only mode with FIRSTID as the app key. The
 * SDK calls back by instance id; the manager routes each call through IronSourceAdsCache to the
 * listener of the adapter that loaded that instance.
 */
public class IronSourceSdkManager extends BaseInitManager {
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * manager.
     */
    private static volatile IronSourceSdkManager instance;

    /** An interstitial adapter's callbacks; the two onAdFailedTo* hooks are not called here. */
    public interface InterstitialListener extends ISDemandOnlyInterstitialListener {
        /**
         * Part of the adapter-facing contract; no code in this manager ever calls it.
         */
        void onAdFailedToLoad(int error, String instanceId);

        void onAdFailedToShow(int error, String instanceId);
    }

    /** A rewarded adapter's callbacks; the two onAdFailedTo* hooks are not called here. */
    public interface IronSourceRewardedListener extends ISDemandOnlyRewardedVideoListener {
        void onAdFailedToLoad(int error, String instanceId);

        void onAdFailedToShow(int error, String instanceId);
    }

    public static IronSourceSdkManager getInstance() {
        if (instance == null) {
            synchronized (IronSourceSdkManager.class) {
                if (instance == null) {
                    instance = new IronSourceSdkManager();
                }
            }
        }
        return instance;
    }

    private IronSourceSdkManager() {
        TAG = "IronSourceSdkManager ";
    }

    @Override
    public void initPlatforSDK(Context context) {
        // The routers are installed before initISDemandOnly, so callbacks for any later load
        // already pass through them.
        IronSource.setISDemandOnlyInterstitialListener(interstitialRouter);
        IronSource.setISDemandOnlyRewardedVideoListener(rewardedRouter);
        IronSource.initISDemandOnly(context, FIRSTID, new InitializationListener() {
            @Override
            public void onInitializationComplete() {
                OnInitSuccess("");
            }

            @Override
            public void onInitializationFailed(IronSourceError error) {
                // The SDK's error message is stored first, then the IronSourceError object itself
                // is handed to OnInitFaile.
                initErrorMsg = error.getErrorMessage();
                OnInitFaile(error);
            }
        });
    }

    /** This manager starts the SDK demand-only, never in mediation mode. */
    public boolean isMediationMode() {
        return false;
    }

    /**
     * The listener is stored before the load starts, so even an immediate ready callback finds it.
     * A second load of the same instance id replaces the earlier interstitial listener, and the
     * rewarded listener is left untouched.
     */
    public void loadInterstitial(String instanceId, InterstitialListener listener) {
        adOf(instanceId).interstitialListener = listener;
        IronSource.loadISDemandOnlyInterstitial(instanceId);
    }

    /**
     * Works like loadInterstitial but fills the rewarded slot. For example, if instance "A" is
     * loaded first as an interstitial by adapter X and then as a rewarded video by adapter Y, both
     * share one entry: interstitial callbacks for "A" reach X and rewarded callbacks reach Y.
     */
    public void loadRewardedVideo(String instanceId, IronSourceRewardedListener listener) {
        adOf(instanceId).rewardedListener = listener;
        IronSource.loadISDemandOnlyRewardedVideo(instanceId);
    }

    /**
     * Returns the existing entry for the instance id, or creates an empty one and stores it in the
     * cache.
     */
    private IronSourceAd adOf(String instanceId) {
        IronSourceAd ad = IronSourceAdsCache.getIronSourceAds(instanceId);
        if (ad == null) {
            ad = new IronSourceAd();
            IronSourceAdsCache.putIronSourceAds(instanceId, ad);
        }
        return ad;
    }

    /** The interstitial listener of the adapter that loaded the instance, or null. */
    private InterstitialListener interstitial(String instanceId) {
        IronSourceAd ad = IronSourceAdsCache.getIronSourceAds(instanceId);
        // Null both when the instance id was never loaded and when it was loaded only for the
        // other ad kind.
        return ad == null ? null : ad.interstitialListener;
    }

    /** The rewarded listener of the adapter that loaded the instance, or null. */
    private IronSourceRewardedListener rewarded(String instanceId) {
        IronSourceAd ad = IronSourceAdsCache.getIronSourceAds(instanceId);
        return ad == null ? null : ad.rewardedListener;
    }

    /**
     * One forwarded callback, written as a lambda by each router method.
     */
    private interface Call<L> {
        void on(L listener);
    }

    /** Hands the call to the listener, if the instance has one. */
    private static <L> void route(L listener, Call<L> call) {
        // A callback whose instance has no listener of that kind is dropped without any notice.
        if (listener != null) {
            call.on(listener);
        }
    }

    /**
     * Receives every demand-only interstitial callback and resolves the listener at call time, so
     * it always reaches the latest adapter that loaded the instance.
     */
    private final ISDemandOnlyInterstitialListener interstitialRouter = new ISDemandOnlyInterstitialListener() {
        @Override
        public void onInterstitialAdReady(String instanceId) {
            route(interstitial(instanceId), listener -> listener.onInterstitialAdReady(instanceId));
        }

        @Override
        public void onInterstitialAdLoadFailed(String instanceId, IronSourceError error) {
            route(interstitial(instanceId), listener -> listener.onInterstitialAdLoadFailed(instanceId, error));
        }

        @Override
        public void onInterstitialAdOpened(String instanceId) {
            route(interstitial(instanceId), listener -> listener.onInterstitialAdOpened(instanceId));
        }

        @Override
        public void onInterstitialAdClosed(String instanceId) {
            route(interstitial(instanceId), listener -> listener.onInterstitialAdClosed(instanceId));
        }

        @Override
        public void onInterstitialAdShowFailed(String instanceId, IronSourceError error) {
            route(interstitial(instanceId), listener -> listener.onInterstitialAdShowFailed(instanceId, error));
        }

        @Override
        public void onInterstitialAdClicked(String instanceId) {
            route(interstitial(instanceId), listener -> listener.onInterstitialAdClicked(instanceId));
        }
    };

    /**
     * Receives every demand-only rewarded callback, including the reward itself, and forwards it
     * the same way as the interstitial router.
     */
    private final ISDemandOnlyRewardedVideoListener rewardedRouter = new ISDemandOnlyRewardedVideoListener() {
        @Override
        public void onRewardedVideoAdLoadSuccess(String instanceId) {
            route(rewarded(instanceId), listener -> listener.onRewardedVideoAdLoadSuccess(instanceId));
        }

        @Override
        public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError error) {
            route(rewarded(instanceId), listener -> listener.onRewardedVideoAdLoadFailed(instanceId, error));
        }

        @Override
        public void onRewardedVideoAdOpened(String instanceId) {
            route(rewarded(instanceId), listener -> listener.onRewardedVideoAdOpened(instanceId));
        }

        @Override
        public void onRewardedVideoAdClosed(String instanceId) {
            route(rewarded(instanceId), listener -> listener.onRewardedVideoAdClosed(instanceId));
        }

        @Override
        public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error) {
            route(rewarded(instanceId), listener -> listener.onRewardedVideoAdShowFailed(instanceId, error));
        }

        @Override
        public void onRewardedVideoAdClicked(String instanceId) {
            route(rewarded(instanceId), listener -> listener.onRewardedVideoAdClicked(instanceId));
        }

        @Override
        public void onRewardedVideoAdRewarded(String instanceId) {
            route(rewarded(instanceId), listener -> listener.onRewardedVideoAdRewarded(instanceId));
        }
    };
}
