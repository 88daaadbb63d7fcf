/*
 * Banner adapter that bids on the client side with the InMobi SDK. preLoadBid initialises the SDK
 * or builds a 320x50 dp banner inside a RelativeLayout on the UI thread, then starts a preload
 * whose fetch callback reports the bid price. startRequestAd turns that preload into a full load,
 * and startShowAd puts the container into rootView. The listener on the banner turns SDK events
 * into click, close, show and load notifications. Impressions that arrive before showing begins
 * are held in a flag and reported once the banner is attached.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.Map;

import bid.BidRequest;
import config.AdPlatConfig;
import config.AdzConfig2;
import listener.AdCallback;
import utils.LogUtil;
import utils.DensityUtils;

public class InMobiBannerAdapter extends AdAdapterBase {
    /**
     * 在adapter中唯一标识广告平台id的，表示为开发adapter中的id
     */
    public final static int ADPLAT_C2S_ID = 850;
    /**
     * Created in preLoadBid; startRequestAd assumes it is already set and calls load on its
     * preload manager without a null check.
     */
    private InMobiBanner bannerAd;
    /**
     * Holds the banner centred at 320x50 dp; startShowAd attaches only while this is non-null, so
     * clearing it prevents later showing.
     */
    private RelativeLayout adContainer;
    /**
     * Written from the impression callback and read on the UI thread in startShowAd, hence
     * volatile.
     */
    private volatile boolean isNotifyShow = false;
    /**
     * Set at the start of startShowAd, before the activity check, so impressions after that point
     * are reported at once.
     */
    private volatile boolean startShowBannerAd = false;//开始展示横幅详情

    public InMobiBannerAdapter(ViewGroup viewGroup, Context context,
                               AdPlatConfig platConfig, AdzConfig2 adzConfig, AdCallback adCallback) {
        super(viewGroup, context, platConfig, adzConfig, adCallback);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Inmobi C2S Banner " + msg);
    }

    /**
     * 清除全部缓存的内容
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // The banner is destroyed but the field keeps its reference; only the container is
        // dropped.
        if (bannerAd != null) {
            bannerAd.destroy();
        }

        if (adContainer != null) {
            adContainer = null;
        }
    }

    @Override
    public void onPause() {
        log("onPause");
        if(bannerAd != null) {
            bannerAd.pause();
        }
    }

    @Override
    public void onResume() {
        log("onResume");
        if(bannerAd != null) {
            bannerAd.resume();
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");

        // The context is cast to Activity, so a non-Activity context fails here with
        // ClassCastException.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }

        // Expects at least two comma-separated parts: the first goes to SDK init and the second is
        // the placement id; for "x,123", init gets "x" and the placement is 123L.
        String[] adIdVale = this.adPlatConfig.adIdVals.split(",");
        if (adIdVale.length < 2) {
            return null;
        }

        // A non-numeric second part makes parseLong throw NumberFormatException.
        Long mPid = Long.parseLong(adIdVale[1]);

        // When the SDK is not ready this round only starts init and returns no request, so the bid
        // is made on a later call.
        if (!InMobiSdkManager.getInstance().isInit()) {
            InMobiSdkManager.getInstance().initSDK(ctx, adIdVale[0], null);
            return null;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each preload replaces any earlier banner and container.
                adContainer = null;
                bannerAd = new InMobiBanner(ctx, mPid);
                // Auto refresh is off so the banner changes only through the preload and load
                // calls made here.
                bannerAd.setEnableAutoRefresh(false);
                bannerAd.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
                adContainer = new RelativeLayout(ctx);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dip2px(ctx,320.0f),
                        DensityUtils.dip2px(ctx,50.0f));
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                adContainer.addView(bannerAd, params);
                bannerAd.setListener(new BannerAdEventListener() {
                    @Override
                    public void onAdFetchFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        log(" onAdFetchFailed inMobiAdRequestStatus " + inMobiAdRequestStatus.getMessage());
                        // A failed fetch still answers the bid, with a price of zero.
                        notifyBidPrice(0.0);
                    }

                    @Override
                    public void onAdClicked(@NonNull InMobiBanner inMobiBanner, Map<Object, Object> map) {
                        log(" onAdClicked ");
                        notifyClickAd();
                    }

                    @Override
                    public void onAdDisplayed(InMobiBanner inMobiBanner) {
                        log(" onAdDisplayed ");
                    }

                    @Override
                    public void onAdDismissed(InMobiBanner inMobiBanner) {
                        log(" onAdDismissed ");
                        notifyCloseAd();
                    }

                    @Override
                    public void onAdFetchSuccessful(@NonNull InMobiBanner banner, @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdFetchSuccessful ");
                        // The SDK bid is divided by 1000 before reporting; a bid of 2500 becomes
                        // 2.5.
                        double price = adMetaInfo.getBid() / 1000.0;
                        log("inmobi auction success price " + price);
                        notifyBidPrice(price);
                    }

                    @Override
                    public void onAdImpression(@NonNull InMobiBanner inMobiBanner) {
                        log(" onAdImpression ");
                        // If showing has not started the impression is remembered instead, and
                        // startShowAd sends it after attaching.
                        if (startShowBannerAd) {
                            notifyShowAd();
                        } else {
                            isNotifyShow = true;
                        }
                    }

                    @Override
                    public void onAdLoadSucceeded(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdLoadSucceeded ");
                        String creativeId = adMetaInfo.getCreativeID();
                        log("creativeId:" + creativeId);
                        setCreativeId(creativeId);
                        // Load success is what tells the caller the ad is ready after
                        // startRequestAd.
                        notifyRequestAdSuccess();
                    }

                    @Override
                    public void onAdLoadFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        log(" onAdLoadFailed ");
                        notifyRequestAdFail("");
                    }
                });
                log("banner preload ");
                if (bannerAd != null) {
                    bannerAd.getPreloadManager().preload();
                }
            }
        });

        // Returned at once, before the preload on the UI thread runs; the real price arrives later
        // through notifyBidPrice.
        return new BidRequest();
    }

    @Override
    public boolean isPreLoadBid() {
        return true;
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Loads the ad that the preload fetched; the result comes back through
                // onAdLoadSucceeded or onAdLoadFailed.
                bannerAd.getPreloadManager().load();

            }
        });
        return true;
    }

    //展示广告
    @Override
    public void startShowAd() {
        log(" startShowAd ");
        startShowBannerAd = true;
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dip2px(ctx,320.0f),
                        DensityUtils.dip2px(ctx,50.0f));
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                if (rootView != null && adContainer != null) {
                    // All existing children of rootView are removed so only this banner remains.
                    rootView.removeAllViews();//banner的特殊处理
                    rootView.addView(adContainer, params);
                    //展示前已收到曝光回调时，在此补发展示通知
                    if (isNotifyShow) {
                        notifyShowAd();
                    }
                }
            }
        });
    }
}
