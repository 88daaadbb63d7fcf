/*
 * Native-banner adapter for Mintegral with server-side bidding. preLoadBid builds a bid request
 * from the configured app and unit ids plus the SDK buyer id. The server answer comes back through
 * onBidResult, which keeps the payload and reports the price, and receiveBidResult passes the win
 * or loss on with the result's notice URLs. startRequestAd creates a bid native handler on the UI
 * thread and loads the payload; the listener checks the first campaign, builds and renders a
 * MintegralNativeBannerView, and only a successful render marks the ad loaded. startShowAd
 * registers and adds that view, and onFinishClearCache releases the handler.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.List;
import java.util.Map;

import bid.BidRequest;
import bid.BidResult;
import config.AdPlatConfig;
import config.AdzConfig2;
import listener.AdCallback;
import utils.LogUtil;
import utils.IdMapper;
import view.MintegralNativeBannerView;
import view.MintegralNativeBannerView.MintegralNativeBannerRenderListener;
import view.MintegralNativeBannerView.MintegralNativeBannerViewBuilder;

/**
 * 聚合sdk的adapter实现类
 */
public class MintegralS2SNativeBannerAdapter extends AdAdapterBase {
    //在adapter中唯一标识广告平台id的，表示为开发adapter中的id
    public final static int ADPLAT_S2S_ID = 136;

    /**
     * Built in onAdLoaded; startShowAd needs it together with the handler and campaign.
     */
    private MintegralNativeBannerView mNativeBannerView;
    private Campaign campaign;
    /**
     * The payload comes from onBidResult and must be non-empty for startRequestAd to load
     * anything; the app and unit ids are set by preLoadBid.
     */
    private String mPayload, mAppid, mUnitid;
    /**
     * Stays null until a bid result arrives, and receiveBidResult sends no win or loss notice
     * while it is null.
     */
    private BidResult resultBidder;
    private MBBidNativeHandler mMBNativeHandler;

    /**
     * Reset by preLoadBid and set true only once rendering succeeds.
     */
    private boolean isloaded = false;
    /**
     * Set by onLoggingImpression. onFinishClearCache reports the close only while this is true.
     */
    private boolean isShowed = false;

    public MintegralS2SNativeBannerAdapter(ViewGroup viewGroup, Context context,
                                           AdPlatConfig platConfig, AdzConfig2 adzConfig, AdCallback adapterListener) {
        super(viewGroup, context, platConfig, adzConfig, adapterListener);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Mintegral S2S Native Banner " + msg);
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        // The result is stored before the price is reported, so receiveBidResult can use its URLs.
        this.resultBidder = resultBidder;
        mPayload = this.resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
        log(" onBidResult mPayload " + mPayload);

    }

    /**
     * 清除全部缓存的内容
     */
    @Override
    public void onFinishClearCache() {
        // The handler is released whether or not it showed; the close is reported only after an
        // impression was logged.
        if (mMBNativeHandler != null) {
            mMBNativeHandler.bidRelease();
            mMBNativeHandler.setAdListener(null);
            mMBNativeHandler = null;
            if (isShowed) {
                isShowed = false;
                notifyCloseAd();
            }
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        // Each new bid round starts as not loaded and not shown.
        isloaded = false;
        isShowed = false;
        String[] adIdVale = this.adPlatConfig.adIdVals.split(",");
        // Needs three comma-separated parts: for "a,b,c" the app id is "a" and the unit id is "c".
        if (adIdVale.length < 3) {
            return null;
        }
        mAppid = adIdVale[0];
        mUnitid = adIdVale[2];
        if (TextUtils.isEmpty(mUnitid)) {
            return null;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }
        // A first call with the SDK not ready only starts init and makes no bid.
        if (!MintegralSdkManager.getInstance().isInit()) {
            MintegralSdkManager.getInstance().initSDK(ctx, this.adPlatConfig.adIdVals, null);
            return null;
        }

        //get buyerid
        String buyerid = BidManager.getBuyerUid(ctx);
        log(" preLoadBid buyerid " + buyerid);
        // The buyer id is sent as the token, along with the app id, unit id, zone code and zone
        // type from the configuration.
        return new BidRequest().setAppId(mAppid).setPlacementId(mUnitid).setPlatId(IdMapper.toText(15))
                .setAdzTag(IdMapper.toText(adPlatConfig.platId)).setInstl(0)
                .setToken(buyerid).setSdkVer("MAL_16.5.91").setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    @Override
    public void receiveBidResult(boolean success, double price, String winnerPlatId, Map<String, Object> extra) {
        // The base class is told first, even when no bid result was stored.
        super.receiveBidResult(success, price, winnerPlatId, extra);
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(success, resultBidder.getNurl(), resultBidder.getLurl(), price, winnerPlatId);
    }

    /**
     * 此函数在广告加载超时后会被调用
     */
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 请求超时");
        // Forwards the timeout to the view; the listener also checks isTimeOut and drops late
        // results.
        if (mNativeBannerView != null) {
            mNativeBannerView.setTimeOut();
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");

        String[] adIdVale = this.adPlatConfig.adIdVals.split(",");
        if (adIdVale.length < 3) {
            return false;
        }
        final String appId = adIdVale[0];
        final String appKey = adIdVale[1];
        final String unitid = adIdVale[2];
        log(" unitid: " + unitid);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitid)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Asks for a single ad, with video allowed.
                Map<String, Object> properties = MBBidNativeHandler.getNativeProperties("", unitid);
                properties.put("ad_num", 1);

                properties.put("videoSupport", true);
                mMBNativeHandler = new MBBidNativeHandler(properties, ctx);
                mMBNativeHandler.setAdListener(mNativeAdListener);
                // Without a payload from onBidResult no load starts, and no listener callback
                // follows.
                if (mMBNativeHandler != null && !TextUtils.isEmpty(mPayload)) {
                    mMBNativeHandler.bidLoad(mPayload);
                }
            }
        });
        return true;
    }

    /**
     * 展示广告
     */
    @Override
    public void startShowAd() {
        log("startShowAd");
        // Does nothing unless the handler, the rendered view and the campaign are all present.
        if (mMBNativeHandler != null && mNativeBannerView != null && campaign != null) {
            mMBNativeHandler.registerView(mNativeBannerView, campaign);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            addAdView(mNativeBannerView, params);
        }
    }

    private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {
        @Override
        public void onAdLoaded(List<Campaign> campaigns, int template) {
            log("onAdLoaded");
            // Results that arrive after a timeout or while the activity is finishing are dropped
            // without any notice.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (campaigns == null || campaigns.isEmpty()) {
                //素材加载错误
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
                return;
            }
            // Only the first campaign is used; it must have an app name and an image URL.
            campaign = campaigns.get(0);
            if (campaign == null || TextUtils.isEmpty(campaign.getAppName())) {
                //素材加载错误
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
                return;
            }
            if (TextUtils.isEmpty(campaign.getImageUrl())) {
                notifyRequestAdFail("url is null");
                return;
            }

            String title = campaign.getAppName();
            String des = campaign.getAppDesc();
            // When the campaign has no call-to-action text a default one is used.
            String cta = campaign.getAdCall() == null ? "look over now" : campaign.getAdCall();
            MBAdChoice mbAdchoice = new MBAdChoice(ctx);
            mbAdchoice.setCampaign(campaign);

            // Checked again because building the ad-choice view happens in between.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            MintegralNativeBannerViewBuilder builder = new MintegralNativeBannerViewBuilder();
            mNativeBannerView = builder.setRenderType(0).setNativeAdLayout(new RelativeLayout(ctx)).setTitle(title).
                    setMediaUrl(campaign.getImageUrl()).setDesc(des).setCtaText(cta).setAdOptionsView(mbAdchoice).setBannerType(
                    adzConfig.bannerType).build(ctx);
            mNativeBannerView.render(new MintegralNativeBannerRenderListener() {
                @Override
                public void onRenderSuccess(MintegralNativeBannerView mintegralNativeBannerView) {
                    log("onRenderSuccess");
                    // isloaded only becomes true after the success notice, and never on a render
                    // failure.
                    notifyRequestAdSuccess();
                    isloaded = true;
                }

                @Override
                public void onRenderFail(String msg) {
                    log("onRenderFail: " + msg);
                    notifyRequestAdFail("onRenderFail");
                }
            });
        }

        @Override
        public void onAdClick(Campaign campaign) {
            log("onAdClick");
            notifyClickAd();
        }

        @Override
        public void onAdFramesLoaded(List<Frame> list) {
            log("onAdFramesLoaded");
        }

        @Override
        public void onLoggingImpression(int adsourceType) {
            log("onLoggingImpression");
            notifyShowAd();
            // This flag is what lets onFinishClearCache report the close.
            isShowed = true;
        }

        @Override
        public void onAdLoadError(String message) {
            log("onAdLoadError: " + message);
            // Errors after a timeout are ignored, since the timeout has already ended the request.
            if (!isTimeOut) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                notifyRequestAdFail("onAdLoadError");
            }

        }
    };

}
