/*
 * Loads a Vungle native ad and shows it as a banner. startRequestAd checks the context and the app
 * and placement ids from adIdVals, starts SDK initialisation when needed, and otherwise loads a
 * NativeAd with the shared listener. The listener reports success only for an ad with a title.
 * startShowAd renders title, body, call to action and media through MintegralNativeBannerView on
 * the UI thread, registers the frame for clicks and adds the view. onFinishClearCache takes the
 * view back out and drops the ad.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.vungle.ads.BaseAd;
import com.vungle.ads.NativeAd;
import com.vungle.ads.NativeAdListener;
import com.vungle.ads.VungleError;
import com.vungle.ads.internal.ui.view.MediaView;

import java.util.ArrayList;
import java.util.List;

import utils.DensityUtils;
import config.AdPlatConfig;
import config.AdzConfig2;
import listener.AdCallback;
import utils.LogUtil;
import view.MintegralNativeBannerView;

public class VungleNativeBanner extends AdAdapterBase {

    public static final int ADPLAT_ID = 196;
    private static final String TAG = "------Vungle Native Banner ";
    /**
     * Built by loadAd and cleared in onFinishClearCache. startShowAd and onAdLoaded both read its
     * title.
     */
    private NativeAd mNativeAd;
    private String placementId;
    /**
     * A new frame is made on each render, and onFinishClearCache removes the frame's parent from
     * rootView.
     */
    private FrameLayout mBannerLayout;


    public VungleNativeBanner(ViewGroup viewGroup, Context context, AdPlatConfig adPlatConfig
            , AdzConfig2 adzConfig, AdCallback adCallback) {
        super(viewGroup, context, adPlatConfig, adzConfig, adCallback);
    }

    @Override
    public void onFinishClearCache() {

        log("onFinishClearCache");
        // The banner is taken out of rootView and the ad's views are unregistered before the ad is
        // dropped. This lets the next request start from an empty state, with the same listener.
        if (rootView != null && mBannerLayout != null) {
            rootView.removeView((View) mBannerLayout.getParent());
        }

        if (mNativeAd != null) {
            mNativeAd.unregisterView();
            mNativeAd = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // adIdVals must hold the app id and then the placement id. For example, "a1,p1" gives app
        // "a1" and placement "p1". Fewer than two entries fail the request.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 2) {
            return false;
        }
        String appId = adIds[0];
        placementId = adIds[1];

        log("广告开始 appId：" + appId + " placementId:" + placementId);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            log("ID 填写异常");
            return false;
        }

        boolean isInit = VungleInitManager.getInstance().isInit();

        // When the SDK is not initialised, initialisation is started and false is returned. A
        // later request is needed to load the ad.
        if (!isInit) {
            VungleInitManager.getInstance().initSDK(ctx, appId, null);
            log(" vungle not init");
            return false;
        }
        loadAd();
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
                // Uses the same title test as onAdLoaded. Without a titled ad, nothing is rendered
                // and no error is reported.
                if (mNativeAd != null && !TextUtils.isEmpty(mNativeAd.getAdTitle())) {
                    renderBannerView();
                }
            }
        });
    }

    /**
     * The same listener is attached to each NativeAd that loadAd creates.
     */
    public NativeAdListener mNativeAdListener = new NativeAdListener() {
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
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            log("onAdFailedToLoad " + vungleError.getErrorMessage());
            notifyRequestAdFail(vungleError.getErrorMessage());
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            // Play failures pass on Vungle's own error code, unlike render failures, which use 0.
            notifyShowAdError(vungleError.getCode(), vungleError.getErrorMessage());
        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            log("onAdImpression ");
            // The impression callback, not the render, is what counts as the ad being shown.
            notifyShowAd();
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {

        }

        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            log("onAdLoaded ");
            // The creative id is set before the title check, so it is recorded even when the
            // request fails.
            setCreativeId(baseAd != null ? baseAd.getCreativeId() : "");
            // A loaded ad with an empty title is a failed request.
            if (mNativeAd != null && !TextUtils.isEmpty(mNativeAd.getAdTitle())) {
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail("title is empty");
            }
        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {
        }
    };

    private void loadAd() {
        // Each load replaces mNativeAd with a new NativeAd built for the stored placement id, and
        // load is called with null.
        mNativeAd = new NativeAd(ctx, placementId);
        mNativeAd.setAdListener(mNativeAdListener);
        mNativeAd.load(null);
    }

    private void renderBannerView() {
        // The media view is sized 100 by 56 dp, and the sizes are converted to pixels for the
        // builder.
        MediaView mediaView = new MediaView(ctx);
        mBannerLayout = new FrameLayout(ctx);
        new MintegralNativeBannerView.MintegralNativeBannerViewBuilder().setRenderType(1)
                .setNativeAdLayout(mBannerLayout)
                .setMediaView(mediaView)
                .setTitle(mNativeAd.getAdTitle())
                .setDesc(mNativeAd.getAdBodyText())
                .setCtaText(mNativeAd.getAdCallToActionText())
                .setMediaLayoutType(1)
                .setMediaH(DensityUtils.dip2px(ctx, 56.0F))
                .setMediaW(DensityUtils.dip2px(ctx, 100.0F))
                .build(ctx).render(new MintegralNativeBannerView.MintegralNativeBannerRenderListener() {
                    @Override
                    public void onRenderFail(String msg) {
                        log("onRenderFail ");
                        // A render failure comes during show, so it is reported as a show error.
                        notifyShowAdError(0, msg);
                    }

                    @Override
                    public void onRenderSuccess(MintegralNativeBannerView mintegralNativeBannerView) {
                        log("onRenderSuccess ");
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(mBannerLayout);
                        // The whole frame is registered as the one clickable view before the
                        // rendered banner is added to the layout.
                        mNativeAd.registerViewForInteraction(mBannerLayout, mediaView, null, clickableViews);
                        addAdView(mintegralNativeBannerView);
                    }
                });
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
