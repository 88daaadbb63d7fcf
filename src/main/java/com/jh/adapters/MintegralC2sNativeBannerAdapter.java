/*
 * Adapts Mintegral native ads into a banner slot that takes part in client-side bidding.
 * preLoadBid reads the unit id from the comma-separated adIdVals, asks BidManager for a bid and
 * keeps the response, and receiveBidResult then sends the win or loss notice. startRequestAd
 * creates the native handler on the UI thread and loads it with the stored bid token.
 * mNativeAdListener then takes the first campaign, builds and renders a MintegralNativeBannerView
 * and caches it. startShowAd registers that view and adds it to the container, and
 * onFinishClearCache releases the handler and drops the cached campaign and view.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.List;
import java.util.Map;

import bid.BidRequest;
import listener.AdCallback;
import config.AdPlatConfig;
import config.AdzConfig2;
import utils.LogUtil;
import view.MintegralNativeBannerView;

public class MintegralC2sNativeBannerAdapter extends AdAdapterBase {

    /**
     * Created in startRequestAd and released in onFinishClearCache, and startShowAd needs it to be
     * non-null.
     */
    private MBBidNativeHandler mMBNativeHandler;
    private MintegralNativeBannerView mNativeBannerView;
    public String mUnitid;
    /**
     * Winning bid kept between preLoadBid and startRequestAd. Its token is what bidLoad loads, and
     * receiveBidResult uses it to send notices.
     */
    private BidResponsed responsed;
    private Campaign campaign = null;
    /**
     * Set only by a successful render, and startShowAd shows nothing while it is null.
     */
    private MintegralNativeBannerView cacheNativeBannerView = null;
    public static final int ADPLAT_C2S_ID = 327;//c2s平台id

    public MintegralC2sNativeBannerAdapter(ViewGroup viewGroup, Context context, AdPlatConfig adPlatConfig, AdzConfig2 adzConfig2, AdCallback adCallback) {
        super(viewGroup, context, adPlatConfig, adzConfig2, adCallback);

    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Mintegral C2S Native Banner ";
        LogUtil.LogDByDebug(tag + msg);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Releases the bid handler and detaches mNativeAdListener before dropping the handler, so
        // the next startRequestAd builds a fresh one.
        if (mMBNativeHandler != null) {
            mMBNativeHandler.bidRelease();
            mMBNativeHandler.setAdListener(null);
            mMBNativeHandler = null;
        }
        if (campaign != null) {
            campaign = null;
        }
        if (cacheNativeBannerView != null) {
            cacheNativeBannerView = null;
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        // adIdVals is read as appid,appkey,unitid, and with fewer than three parts no bid is made.
        // For example, "a,k,u1" yields the unit id u1.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 3) {
            return null;
        }
        mUnitid = ids[2];
        // ctx must be an Activity, since it is cast to one to check whether it is finishing.
        if (TextUtils.isEmpty(mUnitid) || ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }
        MintegralSdkManager mintegralSdkManager = MintegralSdkManager.getInstance();
        // When the SDK is not ready, initialization is started and this round is skipped by
        // returning null. A later preLoadBid can bid once init is done.
        if (!mintegralSdkManager.isInit()) {
            MintegralSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }

        // The last round's response is dropped, so a failed or empty bid leaves none to use.
        responsed = null;
        BidManager bidManager = new BidManager("", mUnitid);
        bidManager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String msg) {
                log("onFailed msg " + msg);
                notifyBidPrice(0d);
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                log("onSuccessed bidResponsed " + bidResponsed);
                // A response lacking a token or a price counts as no bid and is reported as a
                // price of 0.
                if (bidResponsed == null || TextUtils.isEmpty(bidResponsed.getBidToken()) || TextUtils.isEmpty(bidResponsed.getPrice())) {
                    notifyBidPrice(0d);
                } else {
                    // The price string is divided by 1000 before it is reported, so "2500" becomes
                    // 2.5.
                    double price = Double.parseDouble(bidResponsed.getPrice()) / 1000;
                    responsed = bidResponsed;
                    notifyBidPrice(price);
                }
            }
        });
        bidManager.bid();
        // An empty BidRequest is returned because the price arrives later, through notifyBidPrice
        // in the listener.
        return new BidRequest();
    }

    @Override
    public boolean isPreLoadBid() {
        return true;
    }

    @Override
    public void receiveBidResult(boolean isWinner, double winnerPrice, String losePlat, Map<String, Object> extra) {
        super.receiveBidResult(isWinner, winnerPrice, losePlat, extra);
        // Without a stored response there is nothing to send a notice for.
        if (null == responsed) {
            return;
        }

        if (isWinner) {
            responsed.sendWinNotice(ctx);
        } else {
            // Every loss is reported with the not-highest-price code.
            responsed.sendLossNotice(ctx, BidLossCode.bidPriceNotHighest());
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 3) {
            return false;
        }
        final String appid = ids[0];
        String appkey = ids[1];
        final String unitid = ids[2];

        log(" unitid: " + unitid);
        // Only appid and unitid are checked here. The handler is built later on the UI thread, so
        // this returns true before any load result.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(unitid) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> nativeProperties = MBBidNativeHandler.getNativeProperties("", unitid);
                // Asks for one ad per load, which matches onAdLoaded using only the first
                // campaign.
                nativeProperties.put("ad_num", 1);
                nativeProperties.put("videoSupport", true);
                mMBNativeHandler = new MBBidNativeHandler(nativeProperties, ctx);
                mMBNativeHandler.setAdListener(mNativeAdListener);
                // bidLoad runs only when preLoadBid stored a response; otherwise the handler is
                // created without a load.
                if (mMBNativeHandler != null && responsed != null) {
                    mMBNativeHandler.bidLoad(responsed.getBidToken());
                }
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All three exist only after a successful render in onAdLoaded and before
                // onFinishClearCache clears them.
                if (mMBNativeHandler != null && campaign != null && cacheNativeBannerView != null) {
                    mMBNativeHandler.registerView(cacheNativeBannerView, campaign);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    addAdView(cacheNativeBannerView, layoutParams);
                }
            }
        });
    }

    /**
     * Receives load, impression and click events from the handler and maps them to the base class
     * notifications.
     */
    private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {
        @Override
        public void onAdLoaded(List<Campaign> campaigns, int count) {
            log("onAdLoaded");
            // An empty list, a missing first campaign, an empty app name or an empty image url
            // each fail the request.
            if (campaigns == null || campaigns.isEmpty()) {
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
                return;
            }
            campaign = campaigns.get(0);
            if (campaign == null || TextUtils.isEmpty(campaign.getAppName())) {
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
                return;
            }
            //图片
            String url = campaign.getImageUrl();
            if (TextUtils.isEmpty(url)) {
                notifyRequestAdFail("url is null");
                return;
            }
            //文本
            String title = campaign.getAppName();
            String descrip = campaign.getAppDesc();
            // Fallback call-to-action text, used when the campaign provides none.
            String ctaText = "look over now";
            if (campaign.getAdCall() != null) {
                ctaText = campaign.getAdCall();
            }

            //id
            if (mMBNativeHandler != null) {
                // The creative id is taken from the handler, not from the campaign.
                String creativeId = mMBNativeHandler.getCreativeIdWithUnitId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }


            // Checked again because the listener may run after the activity began finishing. In
            // that case neither success nor failure is reported.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            MBAdChoice adChoice = new MBAdChoice(ctx);
            adChoice.setCampaign(campaign);

            MintegralNativeBannerView.MintegralNativeBannerViewBuilder mintegralNativeBannerViewBuilder = new MintegralNativeBannerView.MintegralNativeBannerViewBuilder();
            // Render type 0 and a fresh RelativeLayout container go to the builder, and the
            // AdChoice view built above fills the options slot.
            mNativeBannerView = mintegralNativeBannerViewBuilder.setRenderType(0)
                    .setNativeAdLayout(new RelativeLayout(ctx)).setTitle(title)
                    .setMediaUrl(url).setDesc(descrip).setCtaText(ctaText)
                    .setAdOptionsView(adChoice).build(ctx);
            mNativeBannerView.render(new MintegralNativeBannerView.MintegralNativeBannerRenderListener() {
                @Override
                public void onRenderFail(String msg) {
                    log("onRenderFail: " + msg);
                    notifyRequestAdFail("onRenderFail");
                }

                @Override
                public void onRenderSuccess(MintegralNativeBannerView mintegralNativeBannerView) {
                    log("onRenderSuccess");
                    // The rendered view is cached before success is reported, so it is in place
                    // when startShowAd is called.
                    cacheNativeBannerView = mintegralNativeBannerView;
                    notifyRequestAdSuccess();
                }
            });

        }

        @Override
        public void onLoggingImpression(int adsourceType) {
            log("onLoggingImpression");
            // The SDK's impression callback, not startShowAd, is what reports the ad as shown.
            notifyShowAd();
        }

        @Override
        public void onAdLoadError(String message) {
            log("onAdLoadError: " + message);
            notifyRequestAdFail("onAdLoadError");
        }

        @Override
        public void onAdFramesLoaded(List<Frame> frames) {
            log("onAdFramesLoaded");
        }

        @Override
        public void onAdClick(Campaign clickedCampaign) {
            log("onAdClick");
            notifyClickAd();
        }
    };
}
