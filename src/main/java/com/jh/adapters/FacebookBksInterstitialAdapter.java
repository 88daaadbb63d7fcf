/*
 * Runs a bidding interstitial through the Facebook Audience Network SDK. The bidding framework
 * first calls preLoadBid, which builds a BidRequest from the configured placement ID and a
 * Facebook bidder token. onBidResult then keeps the winning payload and reports its price, and
 * startRequestAd loads the ad with that payload. SDK listener events for load, error, click and
 * dismiss become base class notifications. onFinishClearCache destroys the ad object.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Map;

import bid.BidRequest;
import bid.BidResult;
import config.AdPlatConfig;
import config.AdzConfig2;
import listener.AdLoadListenerContext;
import utils.IdMapper;
import utils.LogUtil;

public class FacebookBksInterstitialAdapter extends InterstitialAdapterBase {

    public static final int ADPLAT_BKS_ID = 737;//bks渠道号

    private InterstitialAd mFacebookInterstitialAd;
    private String mPlacementId;
    private BidResult resultBidder;
    /**
     * Stays empty until onBidResult runs; startRequestAd passes whatever is here to withBid, so
     * the bid result must arrive before the request.
     */
    private String bidPayLoad="";

    public FacebookBksInterstitialAdapter(Context ctx, AdPlatConfig adPlatConfig, AdzConfig2 adzConfig, AdLoadListenerContext adLoadListenerContext) {
        super(ctx, adPlatConfig, adzConfig, adLoadListenerContext);
    }

    @Override
    public boolean isLoaded() {
        // An ad counts as ready only when it has loaded and the SDK has not marked it invalidated.
        return mFacebookInterstitialAd != null && mFacebookInterstitialAd.isAdLoaded() && !mFacebookInterstitialAd.isAdInvalidated();
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder=resultBidder;
        bidPayLoad=resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if( mFacebookInterstitialAd != null ){
            mFacebookInterstitialAd.destroy();
            mFacebookInterstitialAd = null;
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        if (ctx == null){
            return null;
        }
        String[] adIds = adPlatConfig.adIdVals.split(",");
        // At least two comma-separated IDs must be configured, though only the first, the
        // placement ID, is read here; with fewer, no bid is made.
        if(adIds.length < 2 ){
            return null;
        }
        // If the SDK is not ready, initialization is started and this round gives no bid, so a
        // later call can bid once init completes.
        if(!AdsSdkManager.getInstance().isInit()){
            log(" sdk no Init");
            AdsSdkManager.getInstance().initSDK(ctx,"",null);
            return null;
        }
        mPlacementId = adIds[0];
        // The app ID is the part of the placement ID before the first underscore, e.g. "123_456"
        // gives "123".
        String fbAppId=mPlacementId.split("_")[0];//placeid 切割取得的appid

        String fbToken = AdsSdkManager.getInstance().getFaceBookToken(ctx);
        // Without a bidder token no request is built.
        if(TextUtils.isEmpty(fbToken)){
            return null;
        }
        BidRequest bid = new BidRequest();
        String bidName ="facebook_"+adPlatConfig.platId;
        bid.setBidName(bidName)
                .setPlatId(IdMapper.toText(adPlatConfig.platId))
                .setAppId(fbAppId)
                .setPlacementId(mPlacementId)
                .setToken(fbToken)
                .setInstl(1)
                .setAdzType(adzConfig.adzType)
                .setImpressionId("FB Ad Impression");
        return bid;
    }
    @Override
    public void receiveBidResult(boolean success, double price, String losePlat, Map<String, Object> info) {
        super.receiveBidResult(success, price, losePlat, info);
    }


    @Override
    public void requestTimeOut() {
        // Only logs; the ad object and bid payload are kept.
        log("requestTimeOut");
    }
    /**
     * 开始请求广告
     */
    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        mFacebookInterstitialAd = new InterstitialAd(ctx, mPlacementId);
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = mFacebookInterstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .withBid(bidPayLoad)
                .build();
        mFacebookInterstitialAd.loadAd(loadAdConfig);
        return true;
    }

    /**
     * 展示\显示插屏
     */
    @Override
    public void startShowAd() {
        log("startShowAd");

        // The context is cast to Activity, so the adapter must be built with an Activity; nothing
        // is shown while it is finishing.
        if(ctx == null || ((Activity)ctx).isFinishing()){
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //广告展示
                if(mFacebookInterstitialAd != null ){
                    mFacebookInterstitialAd.show();
                    // The show is reported right after show() is called, not from
                    // onInterstitialDisplayed.
                    notifyShowAd();
                }
            }
        });
    }

    private void log(String msg){
        String tag = adPlatConfig.platId+"------Facebook BKS Interstitial ";
        LogUtil.LogDByDebug(tag+msg);
    }

    /**
     * Shared by every ad created in startRequestAd; display and impression callbacks only log, the
     * others each map to one base class notification.
     */
    private InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            log("onInterstitialDisplayed");
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            log("onInterstitialDismissed");
            notifyCloseAd();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            log("onError:"+adError.getErrorMessage());
            notifyRequestAdFail(adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            log("onAdLoaded");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdClicked(Ad ad) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            log("onLoggingImpression");
        }
    };
}
