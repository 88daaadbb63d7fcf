/*
 * Loads and shows an AppLovin MAX interstitial but reports it through the rewarded-video callbacks
 * of its base class, using the ad's revenue as its price. startRequestAd initializes the AppLovin
 * SDK, then either reuses a finished ad from MaxAdCache or starts a fresh load. If a fresh load
 * runs past the C2S timeout, requestC2STimeOut parks the still-loading instance in the cache under
 * the same key so a later request can take it. Load results are reported after a 500 ms delay, and
 * an ad won through the AppLovin exchange adds extra report parameters.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.HashMap;

import config.AdPlatConfig;
import config.AdzConfig2;
import listener.AdLoadContext;
import utils.LogUtil;

public class MaxC2SInterstitialAdapter extends AdapterRewardedBase {
    private static final String NETWORKNAME = "AppLovin";
    public static final String TAG = "------Max C2S Inters To Video "; //log tag
    private String mIntersLoadName = "";
    public static final int ADPLAT_C2S_ID = 242;//C2S渠道号
    /**
     * Cleared before each show and set when the SDK reports the ad displayed; on hide it decides
     * whether completion and reward are reported.
     */
    private volatile boolean canReportVideoComplete = false;//记录用户观看

    //applovin SDK 相关
    private MaxInterstitialAd interstitialAd;
    private String mPid;
    private  double ecpm = 0.0;
    /**
     * Filled by setBidPlatformId and cleared at the start of each request, so entries from an
     * earlier exchange win do not carry over.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<String, Object>();
    private static final String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";//bid
    /**
     * True once this adapter has started its own load; requestC2STimeOut caches nothing before
     * that.
     */
    private boolean isStartLoad;
    /**
     * Marks an instance taken from MaxAdCache; its display also triggers
     * adsOnAdTimeOutShowNewEvent.
     */
    private boolean isCacheInstance;
    /**
     * Set to the cache entry when the creative ID had not arrived by the timeout, so the review
     * listener in loadAd can pass the ID on later.
     */
    private MaxAdReviewListener maxCreativeIdListener;

    public MaxC2SInterstitialAdapter(Context ctx, AdPlatConfig mAdPlatConfig, AdzConfig2 mAdzConfig, AdLoadContext adLoadContext) {
        super(ctx, mAdPlatConfig, mAdzConfig, adLoadContext);
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if(ctx == null || ((Activity)ctx).isFinishing()){
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                canReportVideoComplete = false;
                //广告展示
                if(interstitialAd != null && interstitialAd.isReady()){
                    interstitialAd.showAd();
                }
            }
        });
    }

    @Override
    public double getSDKPrice() {
        // Revenue that is zero or negative is reported as 0.
        return ecpm > 0 ? ecpm : 0;
    }

    @Override
    public boolean isLoaded() {

        if(interstitialAd != null && interstitialAd.isReady()){
            log(" isInterstitialReady true : ");
            return true;
        }
        return false;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // After a timeout the instance and its listener are left in place, because
        // requestC2STimeOut may have placed that instance in the cache for reuse.
        if(interstitialAd != null && !isTimeOut){
            interstitialAd.setListener(null);
            interstitialAd = null;
        }
    }
    @Override
    public boolean startRequestAd() {
        if(extraReportParameter.size() > 0){
            extraReportParameter.clear();
        }
        String[] adIds = adPlatConfig.adIdVals.split(",");
        // A comma-only ID string splits to zero entries; an empty first entry is caught just
        // below.
        if(adIds.length < 1 ){
            return false;
        }

        mPid = adIds[0];
        log("广告开始 pid : " + mPid);
        if(TextUtils.isEmpty(mPid)){
            return false;
        }

        if(ctx == null || ((Activity)ctx).isFinishing()){
            return false;
        }

        // The SDK is set to MAX mediation before initialization starts.
        ApplovinSdkManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");

        ApplovinSdkManager.getInstance().initSDK(ctx, "", new BaseInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object data) {

                // The request may have timed out or the activity closed while init ran; then
                // nothing is loaded or reported.
                if(ctx == null ||((Activity)ctx).isFinishing() || isTimeOut){
                    return;
                }
                log("onInitSucceed");
                // The key joins the first ad ID and the placement's adz key, e.g. pid "abc" and
                // key "K" give "abc_K"; isRequestingC2SInstanceAds and requestC2STimeOut build the
                // same key.
                String key = mPid + "_" + getPlatAdzCodeAdzTypeKey();
                CachedMaxAd ads = MaxAdCache.getMaxAds(key);
                if(ads == null){
                    loadAd();
                } else {
                    // Only a cached ad that has finished loading is reused, and its entry is
                    // removed so no other request takes it. If the entry exists but is still
                    // loading, no load starts and nothing is reported here.
                    if(ads.isLoadAds() && ads.getInterstitialAd()!= null){
                        isCacheInstance = true;
                        MaxAdCache.removeMaxAds(key);
                        interstitialAd = ads.getInterstitialAd();
                        interstitialAd.setListener(maxAdListener);
                        // The creative ID may not be known yet, so a review listener on the cache
                        // entry supplies it later.
                        if(!TextUtils.isEmpty(ads.getCreativeId())){
                            setCreativeId(ads.getCreativeId());
                        }else {
                            ads.setMaxAdReviewListener(new MaxAdReviewListener() {
                                @Override
                                public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
                                    setCreativeId(creativeId);
                                }
                            });
                        }
                        // The cached ad's stored info goes through the same delayed success path
                        // as a fresh load.
                        notifyAdLoad(ads.getAdInfo());
                    }
                }
            }

            @Override
            public void onInitFail(Object arg) {
                log("onInitFail");
                notifyRequestAdFail("init fail");
            }
        });
        return true;
    }

    private void loadAd() {
        // Recorded before loading so a timeout can hand this instance to the cache.
        isStartLoad = true;
        interstitialAd = new MaxInterstitialAd(mPid, (Activity)ctx);
        // The price stays 0 until the delayed load report reads the revenue.
        ecpm = 0.0;
        interstitialAd.setListener(maxAdListener);
        interstitialAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
                log("creativeId:"+creativeId);
                setCreativeId(creativeId);
                // Passes the creative ID on to the cache entry when the request timed out before
                // the ID arrived.
                if(maxCreativeIdListener != null){
                    maxCreativeIdListener.onCreativeIdGenerated(creativeId,maxAd);
                }
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public boolean isRequestingC2SInstanceAds() {
        log("isRequestingC2SInstanceAds");
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if(adIds.length < 1 ){
            return false;
        }
        String pid = adIds[0];
        if(TextUtils.isEmpty(pid)){
            return false;
        }
        String key = pid + "_" + getPlatAdzCodeAdzTypeKey();
        CachedMaxAd ads = MaxAdCache.getMaxAds(key);
        if(ads == null){
            return false;
        }
        // True means an ad is cached under this key but is still loading.
        return !ads.isLoadAds();
    }

    @Override
    public void requestC2STimeOut() {
        log("requestC2STimeOut isStartLoad " + isStartLoad +" interstitialAd " + interstitialAd);
        // Nothing is cached unless this adapter started a fresh load, so an instance reused from
        // the cache is not put back.
        if(!isStartLoad){
            return;
        }
        if(interstitialAd != null){
            String key = mPid + "_" + getPlatAdzCodeAdzTypeKey();
            CachedMaxAd mad = new CachedMaxAd(key, interstitialAd);
            if(!TextUtils.isEmpty(creativeId)){
                mad.setCreativeId(creativeId);
            }else {
                // The cache entry itself becomes the creative ID listener, filled in when loadAd's
                // review listener fires.
                maxCreativeIdListener = mad;
            }
            MaxAdCache.putMaxAds(key, mad);
        }
    }

    public MaxAdListener maxAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            log("onAdLoaded");
            notifyAdLoad(ad);
        }
        @Override
        public void onAdDisplayed(MaxAd ad) {
            //插屏展示
            log("onAdDisplayed");
            canReportVideoComplete = true;
            notifyVideoStarted();
            if(isCacheInstance){
                // Only ads taken from the cache report this extra event, with the value 200 passed
                // as is.
                adsOnAdTimeOutShowNewEvent(200);
            }
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            //插屏关闭
            log("onAdHidden");
            // Completion and reward are sent only if display was reported after the latest show
            // attempt; close is always reported.
            if(canReportVideoComplete){
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }
        @Override
        public void onAdClicked(MaxAd ad) {
            //插屏点击
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            //插屏请求失败
            log("onAdLoadFailed: " + error.getMessage());
            notifyRequestAdFail(error.getMessage());
        }
        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            //插屏展示失败
            log(" onAdDisplayFailed :" + error.getMessage());
            notifyShowAdError(error.getCode(), error.getMessage());
        }
    };

    /**
     *获取额外的上报参数
     */
    @Override
    public HashMap<String, Object> getExtraReportParameter(){
        return extraReportParameter;
    }

    /**
     * 延迟通知加载成功并上报价格
     * @param ad
     */
    private void notifyAdLoad(final MaxAd ad) {
        if(ad == null){
            return;
        }
        // Reports after 500 ms on the main thread. If the network name is null, the previous name
        // (empty before the first) is kept.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if(ad.getNetworkName() != null){
                    mIntersLoadName = ad.getNetworkName();
                }
                log(" Inter Loaded name : " + mIntersLoadName + " pid " + ad.getNetworkPlacement());
                // Revenue is read when the runnable runs, 500 ms after the load callback.
                ecpm = ad.getRevenue();
                setBidPlatformId(mIntersLoadName);
                notifyRequestAdSuccess(ecpm);
                log("id: " + adPlatConfig.platId + ", isBidding:" + isBidding());
            }
        },500);


    }
    /**
     * 竞价渠道为 APPLOVIN_EXCHANGE 时补充上报参数
     */
    private void setBidPlatformId(String loadName){
        // mIntersLoadName starts empty and is only replaced by non-null names, so the string
        // switch never receives null.
        switch (loadName){
            case NETWORKNAME_EXCHANGE://bidding
                // An exchange win adds these three entries; any other network name adds none.
                extraReportParameter.put("platformId",248);
                extraReportParameter.put("isSubPlat",3);
                extraReportParameter.put("pPlatId",adPlatConfig.platId);
                break;
            default:
                break;
        }
    }

    private void log(String msg){
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

}
