/*
 * Turns a Vungle native ad won through server-to-server bidding into a banner in the ad slot.
 * preLoadBid reads the app and placement ids, starts SDK init when needed, and otherwise builds a
 * bid request that carries the SDK bidding token. onBidResult keeps the returned payload and
 * price, and receiveBidResult reports the win or loss URLs from it. startRequestAd loads the ad
 * from that payload, and the listener passes load, impression, click and failure events back to
 * the base class. startShowAd draws the title, body, call-to-action and media into a banner on the
 * UI thread, and onFinishClearCache removes that banner and unregisters the ad.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vungle.ads.BaseAd;
import com.vungle.ads.NativeAd;
import com.vungle.ads.NativeAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;
import com.vungle.ads.internal.ui.view.MediaView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.AppContextProvider;
import bid.BidRequest;
import bid.BidResult;
import listener.AdCallback;
import config.AdPlatConfig;
import config.AdzConfig2;
import utils.LogUtil;
import view.MintegralNativeBannerView;
import utils.DensityUtils;
import utils.IdMapper;

public class VungleS2sNativeBannerAdapter extends AdAdapterBase {

    public static final int ADPLAT_S2S_ID = 195;

    private static final String TAG = "------Vungle S2S Native Banner ";
    /**
     * Created fresh by each startRequestAd, read on the UI thread at show time, and set back to
     * null by onFinishClearCache.
     */
    private NativeAd mNativeAd;

    // 广告ID
    private String placementId = null;
    /**
     * Kept so receiveBidResult can report this bid's win and loss URLs; it stays null until a bid
     * result arrives.
     */
    private BidResult resultBidder;
    /**
     * The bid payload that startRequestAd passes to load, so onBidResult must run before a
     * request.
     */
    private String adMarkup;
    /**
     * Built anew by each render, and used on clear to find and remove the wrapping view.
     */
    private FrameLayout mBannerLayout;

    public VungleS2sNativeBannerAdapter(ViewGroup viewGroup, Context context, AdPlatConfig adPlatConfig,
                                  AdzConfig2 adzConfig, AdCallback  adCallback) {
        super(viewGroup, context, adPlatConfig, adzConfig, adCallback);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        // adIdVals: appId,placementId
        String[] values = adPlatConfig.adIdVals.split(",");
        if (values.length < 2) {
            return null;
        }
        placementId = values[1];

        // While the SDK is not initialised, this call only starts init and returns null. A bid
        // request is built only on a later call, once isInit reports true.
        if (!VungleInitManager.getInstance().isInit()) {
            VungleInitManager.getInstance().initSDK(ctx, values[0], null);
            log(" vungle s2s not init");
            return null;
        } else {
            // The token comes from the application context rather than ctx.
            String biddingToken = VungleAds.getBiddingToken(AppContextProvider.getContext().getApplicationContext());
            return new BidRequest()
                    .setAppId(values[0])
                    .setPlacementId(placementId)
                    .setPlatId(IdMapper.toText(7))
                    .setAdzTag(IdMapper.toText(adPlatConfig.platId))
                    .setInstl(0)
                    .setToken(biddingToken)
                    .setzKey(adzConfig.adzCode)
                    .setAdzType(adzConfig.adzType);
        }

    }

    @Override
    public void onBidResult(BidResult result) {
        log(" onBidResult");
        // The payload and price are kept together so that the later load and the win/loss report
        // use the same bid.
        this.resultBidder = result;
        adMarkup = result.getPayLoad();
        notifyBidPrice(result.getPrice());
    }


    @Override
    public void receiveBidResult(boolean isWin, double newPrice, String losePlat, Map<String, Object> bidResultExt) {
        super.receiveBidResult(isWin, newPrice, losePlat, bidResultExt);
        // Without a stored bid result there are no URLs to report, so only the base class is told.
        if(resultBidder == null)
            return;

        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), newPrice, losePlat);

    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // ctx is used as an Activity, and a finishing one makes the request fail with false before
        // any ad object is made.
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }
        // Each request replaces any earlier ad object, so the listener and later calls refer to
        // the newest one.
        mNativeAd = new NativeAd(ctx, placementId);
        mNativeAd.setAdListener(mNativeAdListener);
        mNativeAd.load(adMarkup);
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
                // An empty title is treated as an unusable ad and reported as a show error with
                // code 0, with no rendering.
                if (mNativeAd != null && !TextUtils.isEmpty(mNativeAd.getAdTitle())) {
                    renderBannerView();
                } else {
                    notifyShowAdError(0, "title is empty");
                }
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Clearing removes the banner from the root and unregisters the ad so its views are
        // released; the listener stays for the next request.
        if (rootView != null && mBannerLayout != null) {
            // The parent of mBannerLayout is removed, which takes out the whole wrapped banner
            // rather than only the inner layout.
            rootView.removeView((View) mBannerLayout.getParent());
        }
        if (mNativeAd != null) {
            mNativeAd.unregisterView();
            mNativeAd = null;
        }
    }

    /**
     * One listener instance serves every NativeAd this adapter creates.
     */
    public NativeAdListener mNativeAdListener = new NativeAdListener() {
        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            log("onAdLoaded ");
            // A null ad gives an empty creative id instead of failing.
            setCreativeId(baseAd != null ? baseAd.getCreativeId() : "");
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
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            // Failures after a timeout, or once the Activity is gone, are not reported, so a late
            // error cannot follow a request that has already ended.
            if (!isTimeOut && null != ctx && !((Activity) ctx).isFinishing()) {
                log("onAdFailedToLoad " + vungleError.getErrorMessage());
                notifyRequestAdFail(vungleError.getErrorMessage());
            }

        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            notifyShowAdError(vungleError.getCode(), vungleError.getErrorMessage());

        }

        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            log("onAdEnd ");
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {
        }
    };


    private void renderBannerView() {
        // The same MediaView goes to the builder and to registerViewForInteraction, so the view
        // the SDK fills is the one shown in the banner.
        MediaView mediaView = new MediaView(ctx);
        mBannerLayout = new FrameLayout(ctx);
        MintegralNativeBannerView nativeBannerView = new MintegralNativeBannerView.MintegralNativeBannerViewBuilder()
                .setRenderType(1)
                .setNativeAdLayout(mBannerLayout)
                .setMediaView(mediaView)
                .setTitle(mNativeAd.getAdTitle())
                .setDesc(mNativeAd.getAdBodyText())
                .setCtaText(mNativeAd.getAdCallToActionText())
                .setMediaLayoutType(1)
                .setMediaH(DensityUtils.dip2px(ctx, 56.0f))
                .setMediaW(DensityUtils.dip2px(ctx, 100.0f))
                .build(ctx);
        nativeBannerView.render(new MintegralNativeBannerView.MintegralNativeBannerRenderListener() {
            @Override
            public void onRenderSuccess(MintegralNativeBannerView renderedView) {
                log("onRenderSuccess ");
                List<View> clickViews = new ArrayList<>();
                // The whole layout is the only click target, so a tap anywhere on the banner
                // counts as an ad click.
                clickViews.add(mBannerLayout);
                mNativeAd.registerViewForInteraction(mBannerLayout, mediaView, null, clickViews);
                // The views are registered before the banner is added, so interaction tracking is
                // set up by the time it appears.
                addAdView(renderedView);
            }

            @Override
            public void onRenderFail(String errorMsg) {
                log("onRenderFail ");
                // A render failure comes at show time, so it is reported as a show error.
                notifyShowAdError(0, errorMsg);
            }
        });
    }
}
