/*
 * Runs a Mintegral client-side bid for an interstitial and then loads and shows the winning
 * creative. preLoadBid takes the unit id from adIdVals, runs a BidManager bid and reports the
 * price through notifyBidPrice. The response it keeps is what startRequestAd loads by bid token
 * and what receiveBidResult sends win or loss notices for. The shared listener turns SDK load,
 * show, click and close callbacks into the base class notifications. The expected order is
 * preLoadBid, then startRequestAd, then startShowAd, and onFinishClearCache drops the handler that
 * isLoaded and startShowAd depend on.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import java.util.Map;

import bid.BidRequest;
import config.AdPlatConfig;
import config.AdzConfig2;
import listener.AdLoadListenerContext;
import utils.LogUtil;

public class MintegralC2sInterstitial extends InterstitialAdapterBase {
    public static final int ADPLAT_C2S_ID = 326;

    public String mUnitid;//广告位 id
    /**
     * Created on the UI thread in startRequestAd. A null value means there is nothing to show.
     */
    private MBBidNewInterstitialHandler mbBidInterstitialVideoHandler;

    /**
     * Holds the response from the latest successful bid. It is null when the bid failed or came
     * back without a token or price.
     */
    private BidResponsed responsed;

    public MintegralC2sInterstitial(Context context, AdPlatConfig adPlatConfig
            , AdzConfig2 adzConfig, AdLoadListenerContext adLoadListener) {
        super(context, adPlatConfig, adzConfig, adLoadListener);
    }

    @Override
    public boolean isLoaded() {
        // Stays false until startRequestAd has built a handler and the SDK reports the bid ready.
        return mbBidInterstitialVideoHandler != null && mbBidInterstitialVideoHandler.isBidReady();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if(mbBidInterstitialVideoHandler!=null){
            mbBidInterstitialVideoHandler = null;
        }
    }

    /**
     * The same listener instance is attached to every handler that startRequestAd creates.
     */
    private NewInterstitialListener videoListener = new NewInterstitialListener() {
        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("id: "+mBridgeIds+" onAdShow 展示广告");
            notifyShowAd();
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" onAdClose 广播广告 "+mBridgeIds);
            notifyCloseAd();
        }

        @Override
        public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo){
            log(" ==onAdCloseWithNIReward==  MBridgeIds :"+mBridgeIds);
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds){
            log(" ==onEndcardShow=="+ mBridgeIds);
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log(" onVideoComplete 视频播放完成"+mBridgeIds);
        }

        @Override
        public void onLoadCampaignSuccess(MBridgeIds mBridgeIds){
            log("onLoadCampaignSuccess:"+mBridgeIds);
        }

        @Override
        public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
            log("onResourceLoadSuccess 请求成功"+mBridgeIds);
            // Readiness is checked again here, so a cleared or unready handler turns the success
            // callback into a failed request. When the handler is ready, its request id is
            // recorded as the creative id.
            if(mbBidInterstitialVideoHandler!=null && mbBidInterstitialVideoHandler.isBidReady()){
                String creativeId = mbBidInterstitialVideoHandler.getRequestId();
                log("creativeId:"+creativeId);
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            }else {
                notifyRequestAdFail("虽然返回成功，实际失败");
            }
        }

        @Override
        public void onResourceLoadFail(MBridgeIds mBridgeIds, String errorMessage) {
            log("id: "+mBridgeIds+ "onResourceLoadFail 请求失败"+" errorCode :"+errorMessage);
            notifyRequestAdFail(errorMessage);
        }

        @Override
        public void onAdClicked(MBridgeIds mBridgeIds) {
            log(" onAdClicked 点击广告"+mBridgeIds);
            notifyClickAd();
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String errorMessage) {
            log("id: "+mBridgeIds+" onShowFail 展示失败"+errorMessage);
            // A show failure is also reported as a close, so the caller's flow ends as if the ad
            // had closed.
            notifyShowAdError(0,errorMessage);
            notifyCloseAd();
        }
    };



    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId+"------Mintegral C2S Inters " + msg);
    }


    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        // adIdVals needs at least three comma entries, and the third is the unit id. For example,
        // "a,b,c" gives "c".
        String[] idsList = adPlatConfig.adIdVals.split(",");
        if(idsList.length<3){
            return null;
        }
        mUnitid = idsList[2];
        if(TextUtils.isEmpty(mUnitid)){
            return null;
        }
        // ctx is cast to Activity here, so it must be an Activity.
        if(ctx==null||((Activity)ctx).isFinishing()){
            return null;
        }
        // When the SDK is not yet initialised, initialisation is started and this round returns
        // null with no bid. A later call can then bid.
        boolean isInit = MintegralSdkManager.getInstance().isInit();
        if(!isInit){
            MintegralSdkManager.getInstance().initSDK(ctx,adPlatConfig.adIdVals, null);
            return null;
        }

        // The last round's response is dropped, so a failed or empty bid leaves none to use.
        responsed = null;
        BidManager bidManager = new BidManager("", mUnitid);
        bidManager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String msg) {
                log("onFailed msg "+msg);
                // A failed bid is reported as a price of 0.
                notifyBidPrice(0);
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                log("onSuccessed bidResponsed "+bidResponsed);
                // A response missing its token or price also counts as no bid, and responsed stays
                // null.
                if(bidResponsed==null||TextUtils.isEmpty(bidResponsed.getBidToken())||TextUtils.isEmpty(bidResponsed.getPrice())){
                    notifyBidPrice(0);
                    return;
                }
                String price = bidResponsed.getPrice();
                // The price string is divided by 1000, so "1500" reports 1.5.
                double gPrice = Double.parseDouble(price)/1000.0;
                responsed =bidResponsed;
                notifyBidPrice(gPrice);
            }
        });
        bidManager.bid();
        // The price arrives through notifyBidPrice from the listener, not through the returned
        // BidRequest.
        return new BidRequest();
    }

    @Override
    public void receiveBidResult(boolean isWin,double loseBidPrice,String losePlat,Map<String, Object> extra){
        // The base class handles the result first. A notice is sent only when a bid response is
        // held.
        super.receiveBidResult(isWin,loseBidPrice,losePlat,extra);
        if(responsed==null){
            return;
        }
        if(isWin){
            responsed.sendWinNotice(ctx);
        }else {
            // Every loss is reported as not the highest price, whatever losePlat says.
            responsed.sendLossNotice(ctx,BidLossCode.bidPriceNotHighest());
        }
    }

    @Override
    public boolean isPreLoadBid() {
        // Marks this adapter as one that bids through preLoadBid before it requests an ad.
        return true;
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        if(ctx==null||((Activity)ctx).isFinishing()){
            return false;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new handler replaces any earlier one. A load starts only when a bid response
                // exists, but true is returned either way.
                mbBidInterstitialVideoHandler = new MBBidNewInterstitialHandler(ctx,"",mUnitid);
                mbBidInterstitialVideoHandler.setInterstitialVideoListener(videoListener);

                if(responsed!=null){
                    mbBidInterstitialVideoHandler.loadFromBid(responsed.getBidToken());
                }

            }
        });

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if(ctx==null||((Activity)ctx).isFinishing()){
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows only a ready handler. Otherwise nothing happens and no error is reported.
                if(mbBidInterstitialVideoHandler!=null &&mbBidInterstitialVideoHandler.isBidReady()){
                    mbBidInterstitialVideoHandler.showFromBid();
                }

            }
        });

    }
}
