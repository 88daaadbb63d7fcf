/*
 * Connects an IronSource demand-only interstitial instance to the InterstitialAdapterBase flow.
 * startRequestAd reads an app key and instance ID from config and does nothing when
 * IronSourceSdkManager is in mediation mode. Otherwise it initializes through that manager and
 * loads the instance with listener once init succeeds. The listener turns ready, open, click,
 * close and failure events into notifications, while isLoaded and startShowAd query and show the
 * instance by the stored ID.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;

import listener.AdLoadListenerContext;
import config.AdPlatConfig;
import config.AdzConfig2;
import utils.LogUtil;

public class IronSourceInterstitial extends InterstitialAdapterBase {

    public static final int ADPLAT_ID = 647;
    /**
     * Instance ID from the second config field, used for loading, the ready check and showing.
     */
    private String mInstanceID;
    /**
     * Passed with each load to the manager; its callbacks carry the instance ID they refer to.
     */
    public IronSourceSdkManager.InterstitialListener listener = new IronSourceSdkManager.InterstitialListener() {

        @Override
        public void onInterstitialAdClicked(String instanceId) {
            log("onInterstitialAdClicked:"+instanceId);
            notifyClickAd();
        }

        @Override
        public void onInterstitialAdClosed(String instanceId) {
            log("onInterstitialAdClosed:"+instanceId);
            notifyCloseAd();
        }

        @Override
        public void onInterstitialAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
            log("onInterstitialAdLoadFailed:" + instanceId +" error:"+ironSourceError.getErrorMessage());
            notifyRequestAdFail(ironSourceError.getErrorMessage());
        }

        @Override
        public void onInterstitialAdOpened(String instanceId) {
            log("onInterstitialAdOpened:"+instanceId);
            notifyShowAd();
        }

        @Override
        public void onInterstitialAdReady(String instanceId) {
            log("onInterstitialAdReady:"+instanceId);
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdFailedToShow(int error, String instanceId) {

        }

        @Override
        public void onInterstitialAdShowFailed(String instanceId, IronSourceError ironSourceError) {
            // A show failure is reported as a show error and then also as a close.
            log("onInterstitialAdShowFailed:" + instanceId +" error:"+ironSourceError.getErrorMessage());
            notifyShowAdError(ironSourceError.getErrorCode(),ironSourceError.getErrorMessage());
            notifyCloseAd();
        }

        @Override
        public void onAdFailedToLoad(int error, String instanceId) {

        }
    };


    public IronSourceInterstitial(Context context, AdPlatConfig adPlatConfig, AdzConfig2 adzConfig, AdLoadListenerContext listenerContext) {
        super(context, adPlatConfig, adzConfig, listenerContext);
    }

    @Override
    public boolean startRequestAd() {
        // Expected as "appKey,instanceId"; fewer than two fields fails the request at once.
        String[] splits = adPlatConfig.adIdVals.split(",");

        if(splits.length < 2){
            return false;
        }

        String appKey = splits[0];
        mInstanceID = splits[1];
        log("广告开始 pid : " + mInstanceID);
        if (TextUtils.isEmpty(appKey)||TextUtils.isEmpty(mInstanceID)||ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        if(IronSourceSdkManager.getInstance().isMediationMode()){
            //Mediation模式不主动请求
            return false;
        }

        // Loading waits for the init callback, and an init failure becomes a request failure; true
        // only means the request was started.
        IronSourceSdkManager.getInstance().initSDK(ctx, appKey, new BaseInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                log("广告开始请求");

                IronSourceSdkManager.getInstance().loadInterstitial(mInstanceID,listener);
            }

            @Override
            public void onInitFail(Object o) {
                notifyRequestAdFail("init fail");
            }
        });

        return true;
    }

    @Override
    public boolean isLoaded() {
        // Readiness is asked of the SDK by instance ID; no loaded state is kept in this adapter.
        return IronSource.isISDemandOnlyInterstitialReady(mInstanceID);
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Readiness is checked again on the UI thread; if not ready, nothing is shown and
                // no event is sent, and a thrown exception is only logged.
                if(IronSource.isISDemandOnlyInterstitialReady(mInstanceID)) {
                    try{
                        IronSource.showISDemandOnlyInterstitial(mInstanceID);
                    }catch (Exception e){
                        log("show error:"+e.toString());
                    }
                }
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }


    private void log(String msg) {
        String TAG = adPlatConfig.platId + "------Ironsource interstitial ";
        LogUtil.LogDByDebug(TAG + msg);
    }
}
