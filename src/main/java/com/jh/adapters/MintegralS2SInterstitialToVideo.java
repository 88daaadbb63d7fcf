/*
 * Serves a Mintegral bidding interstitial video through the rewarded-video adapter interface,
 * using server-to-server bidding. preLoadBid reads the app and unit ids, starts the SDK if needed
 * and builds a BidRequest that carries the buyer token. onBidResult keeps the returned payload and
 * price, and receiveBidResult forwards the win or loss with the bid's notice URLs. startRequestAd
 * then creates a fresh handler on the UI thread and loads it from the payload, and the shared
 * listener turns load, show, click and close events into adapter notifications. A close counts as
 * completed and rewarded only when a show succeeded after the last startShowAd.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.newinterstitial.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import bid.BidRequest;
import bid.BidResult;
import config.AdPlatConfig;
import config.AdzConfig2;
import utils.IdMapper;
import listener.AdLoadContext;
import utils.LogUtil;

import java.util.Map;

public class MintegralS2SInterstitialToVideo extends AdapterRewardedBase {

    public static final int ADPLAT_S2S_ID = 240;

    private String mAppid;
    private String mUnitid;
    /**
     * Bid payload from onBidResult; startRequestAd loads only when it is non-empty.
     */
    private String mPayload;
    private MBBidInterstitialVideoHandler mbBidInterstitialVideoHandler;
    /**
     * Last bid result; receiveBidResult stops after the base call while this is null.
     */
    private BidResult resultBidder;
    /**
     * Set true by onAdShow and false at show start or on show failure; onAdClose uses it to decide
     * whether to report completion and reward.
     */
    private volatile boolean canReportVideoComplete = false;

    public MintegralS2SInterstitialToVideo(Context ctx, AdPlatConfig adPlatConfig, AdzConfig2 adzConfig,
                                           AdLoadContext adLoadContext) {
        super(ctx, adPlatConfig, adzConfig, adLoadContext);
    }

    @Override
    public boolean isLoaded() {
        if (mbBidInterstitialVideoHandler != null && mbBidInterstitialVideoHandler.isBidReady()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        // Must run before startRequestAd, because the payload stored here is what the handler
        // loads.
        this.resultBidder = resultBidder;
        mPayload = resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());
        log(" onBidResult mPayload " + mPayload);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (mbBidInterstitialVideoHandler != null) {
            mbBidInterstitialVideoHandler = null;
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        // At least three values are required: index 0 is the app id and index 2 is the unit id,
        // while index 1 is not read. For example "a,b,c" gives app a and unit c, and "a,b" returns
        // null.
        String[] adIdValues = adPlatConfig.adIdVals.split(",");
        if (adIdValues.length < 3) {
            return null;
        }

        mAppid = adIdValues[0];
        mUnitid = adIdValues[2];
        if (TextUtils.isEmpty(mUnitid)) {
            return null;
        }

        if (null == ctx || ((Activity) ctx).isFinishing()) {
            return null;
        }

        // If the SDK is not initialized, init is started with the full id string and this bid
        // returns null; a later call after init builds the request.
        if (!MintegralSdkManager.getInstance().isInit()) {
            MintegralSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }
        // The buyer uid from the Mintegral BidManager is sent as the bid token.
        String buyerid = BidManager.getBuyerUid(ctx);
        log(" preLoadBid buyerid " + buyerid);
        BidRequest request = new BidRequest()
                .setAppId(mAppid)
                .setPlacementId(mUnitid)
                .setPlatId(IdMapper.toText(15))
                .setAdzTag(IdMapper.toText(adPlatConfig.platId))
                .setInstl(1)
                .setToken(buyerid)
                .setSdkVer("MAL_16.5.91")
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
        return request;
    }

    @Override
    public void receiveBidResult(boolean isWinner, double outerLossPrice, String losePlat, Map<String, Object> extMap) {
        // Base handling runs first even without a bid result; notice URLs are sent only after
        // onBidResult has stored one.
        super.receiveBidResult(isWinner, outerLossPrice, losePlat, extMap);
        if (null == resultBidder) {
            return;
        }

        notifyDisplayWinner(isWinner, resultBidder.getNurl(), resultBidder.getLurl(), outerLossPrice, losePlat);
    }


    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        if (null == ctx || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new handler replaces any previous one on every request and uses mUnitid from
                // preLoadBid. An empty payload skips the load call.
                mbBidInterstitialVideoHandler = new MBBidInterstitialVideoHandler(ctx, "", mUnitid);
                mbBidInterstitialVideoHandler.setInterstitialVideoListener(interstitialListener);
                if (!TextUtils.isEmpty(mPayload) && mbBidInterstitialVideoHandler != null) {
                    mbBidInterstitialVideoHandler.loadFromBid(mPayload);
                }
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (null == ctx || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reset before showing so that a close without a fresh onAdShow grants no reward.
                canReportVideoComplete = false;
                // A handler that is not bid-ready is skipped with no error notification.
                if (mbBidInterstitialVideoHandler != null && mbBidInterstitialVideoHandler.isBidReady()) {
                    mbBidInterstitialVideoHandler.showFromBid();
                }
            }
        });
    }

    private void log(String msg) {
        String head = adPlatConfig.platId + "------Mintegral S2S Inters To Video ";
        LogUtil.LogDByDebug(head + msg);
    }


    /**
     * Shared by every handler created in startRequestAd.
     */
    private NewInterstitialListener interstitialListener = new NewInterstitialListener() {

        @Override
        public void onResourceLoadSuccess(MBridgeIds ids) {//资源文件拉取成功
            log("onResourceLoadSuccess 请求成功" + ids);
            // Success counts only if the current handler reports bid-ready; otherwise the load is
            // reported as failed. The request id is used as the creative id.
            if (null != mbBidInterstitialVideoHandler && mbBidInterstitialVideoHandler.isBidReady()) {
                String requestId = mbBidInterstitialVideoHandler.getRequestId();
                log("creativeId:" + requestId);
                setCreativeId(requestId);
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail("虽然返回成功，实际失败");
            }

        }

        @Override
        public void onResourceLoadFail(MBridgeIds ids, String msg) {//资源文件拉取失败
            log("id: " + ids + "onResourceLoadFail 请求失败 errorCode :" + msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
            log("onLoadCampaignSuccess:" + mBridgeIds);
        }

        @Override
        public void onShowFail(MBridgeIds ids, String msg) {//展示失败
            log("id: " + ids + " onShowFail 展示失败" + msg);
            canReportVideoComplete = false;
            notifyShowAdError(0, msg);
        }

        @Override
        public void onAdShow(MBridgeIds ids) {//展示成功
            log("id: " + ids + " onAdShow 展示广告");
            canReportVideoComplete = true;
            notifyVideoStarted();
        }


        @Override
        public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {//广告关闭事件
            log(" onAdClose 广播广告 " + ids);
            // Completion and reward are reported only after a successful show; the close itself is
            // always notified, after them.
            if (canReportVideoComplete) {
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }

        @Override
        public void onAdCloseWithNIReward(MBridgeIds ids, RewardInfo rewardInfo) {
            log(" ==onAdCloseWithNIReward==  MBridgeIds :" + ids);
        }

        @Override
        public void onAdClicked(MBridgeIds ids) {//点击广告
            log(" onAdClicked 点击广告" + ids);
            notifyClickAd();
        }

        @Override
        public void onEndcardShow(MBridgeIds ids) {
            log(" ==onEndcardShow==" + ids);
        }

        // Completion is only logged here; it is reported from onAdClose.
        @Override
        public void onVideoComplete(MBridgeIds ids) {//视频播放完成
            log(" onVideoComplete" + ids);
        }
    };
}
