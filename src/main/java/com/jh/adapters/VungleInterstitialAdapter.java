/*
 * Serves Vungle interstitials through the interstitial adapter base. startRequestAd reads the app
 * id and placement id from adIdVals, checks the Activity, and starts the SDK through
 * VungleInitManager. When init succeeds, loadAd creates an InterstitialAd with a listener and
 * loads it; an init failure reports a failed request. The listener passes load, impression, end,
 * click and failure events on to the base notify methods. isLoaded asks the SDK whether the ad can
 * play, and startShowAd plays it on the UI thread.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleError;

import config.AdPlatConfig;
import config.AdzConfig2;
import listener.AdLoadListenerContext;
import utils.LogUtil;

public class VungleInterstitialAdapter extends InterstitialAdapterBase {

    public static final int ADPLAT_ID = 111;

    private InterstitialAd mInterstitialAd;
    /**
     * Set by startRequestAd and read by loadAd, so it is parsed before any load.
     */
    private String placementId = null;


    public VungleInterstitialAdapter(Context ctx, AdPlatConfig adPlatConfig, AdzConfig2 adzConfig, AdLoadListenerContext adLoadListenerContext) {
        super(ctx, adPlatConfig, adzConfig, adLoadListenerContext);

    }

    private void loadAd() {
        // Each load creates a new ad object, which replaces the previous one.
        mInterstitialAd = new InterstitialAd(ctx, placementId,new AdConfig());
        mInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(@NonNull BaseAd baseAd) {
                log("onAdLoad ");
                // An empty creative id is stored when no ad object is passed.
                String creativeId = baseAd != null ? baseAd.getCreativeId() : "";
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            }

            @Override
            public void onAdStart(@NonNull BaseAd baseAd) {
            }

            @Override
            public void onAdImpression(@NonNull BaseAd baseAd) {
                log("onAdImpression ");
                notifyShowAd();
            }

            @Override
            public void onAdEnd(@NonNull BaseAd baseAd) {
                log("onAdEnd ");
                notifyCloseAd();
            }

            @Override
            public void onAdClicked(@NonNull BaseAd baseAd) {
                log("onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdLeftApplication(@NonNull BaseAd baseAd) {

            }

            @Override
            public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                log("onAdFailedToLoad " + vungleError.getErrorMessage());
                notifyRequestAdFail(vungleError.getErrorMessage());
            }

            @Override
            public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                log("onAdFailedToPlay " + vungleError.getErrorMessage());
                // A play failure reports the show error and then a close, so the show flow still
                // ends.
                notifyShowAdError(vungleError.getCode(),vungleError.getErrorMessage());
                notifyCloseAd();
            }
        });
        // The load runs in the background; its result arrives through onAdLoaded or
        // onAdFailedToLoad.
        mInterstitialAd.load(null);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Vungle Interstitial " + msg);
    }
    @Override
    public boolean isLoaded() {
        // A loaded ad that the SDK says can no longer play reads as not loaded.
        return mInterstitialAd != null && mInterstitialAd.canPlayAd();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 超时");
    }

    @Override
    public boolean startRequestAd() {
        String[] split = adPlatConfig.adIdVals.split(",");
        // adIdVals is read as "appId,placementId"; for example "app1,pl1" gives placementId "pl1".
        // A trailing empty entry is dropped by split and fails this check.
        if (split.length < 2) {
            return false;
        }
        String appid = split[0];
        placementId = split[1];
        log("广告开始 appId：" + appid + " placementId:" + placementId);

        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(placementId)) {
            log("ID 填写异常");
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // The load starts only after init succeeds. An init failure notifies a failed request.
        VungleInitManager.getInstance().initSDK(ctx, appid, new BaseInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                loadAd();
            }

            @Override
            public void onInitFail(Object o) {
                notifyRequestAdFail("init fail");
            }
        });

        // True means init has been started; the load result is reported later.
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(() -> {
            // Checked again on the UI thread, because the ad's state can change between posting
            // the task and running it.
            if (isLoaded()) {
                mInterstitialAd.play(ctx);
            }
        });
    }
}
