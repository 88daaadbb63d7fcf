/*
 * Loads one banner through the Inneractive ad spot API and hands it to AdAdapterBase for display.
 * startRequestAd reads an app ID and placement ID from the comma-separated config. While
 * FyberSdkManager is not initialized it only starts init; otherwise it replaces any earlier spot
 * with a new one holding a view unit controller and sends the request. On success, requestListener
 * binds the selected controller to a fresh RelativeLayout; on failure it maps the error code to a
 * message. startShowAd adds that layout once the controller reports a non-zero content size,
 * mAdListener relays display events, and onFinishClearCache tears down the spot.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveMediationName;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;

import listener.AdCallback;
import config.AdPlatConfig;
import config.AdzConfig2;
import utils.LogUtil;

public class FyberBanner extends AdAdapterBase {
    public static final int ADPLAT_ID = 678;
    /**
     * Holder the banner is bound into on each successful request; null before that and after
     * onFinishClearCache.
     */
    private ViewGroup layout;
    private String mPid = "";

    /**
     * Spot of the latest request; request results for any other spot are ignored.
     */
    private InneractiveAdSpot mBannerSpot;
    /**
     * Controller selected by the loaded spot; its content size decides whether startShowAd adds
     * anything.
     */
    private InneractiveAdViewUnitController controller;

    public FyberBanner(ViewGroup viewGroup, Context context, AdPlatConfig platConfig, AdzConfig2 adzConfig, AdCallback adCallback) {
        super(viewGroup, context, platConfig, adzConfig, adCallback);
    }

    @Override
    public boolean startRequestAd() {
        // Expected as "appId,placementId": for "A,P" appId is A and mPid is P, and fewer than two
        // fields fails at once.
        String[] splits = adPlatConfig.adIdVals.split(",");
        if (splits.length < 2) {
            return false;
        }
        String appId = splits[0];
        mPid = splits[1];
        log("pid : " + mPid);

        // ctx is cast to Activity here and in the callbacks, so the host context is expected to be
        // an Activity that is not finishing.
        if (TextUtils.isEmpty(appId) || mPid == null || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // The first call only starts SDK init and returns false; a later call after init completes
        // does the real load.
        if (!FyberSdkManager.getInstance().isInit()) {
            FyberSdkManager.getInstance().initSDK(ctx, appId, null);
            return false;
        }

        // Destroying the previous spot first keeps one live spot per adapter.
        if (mBannerSpot != null) {
            mBannerSpot.destroy();
        }

        mBannerSpot = InneractiveAdSpotManager.get().createSpot();
        mBannerSpot.setMediationName(InneractiveMediationName.OTHER);
        // The success handler casts the spot's selected controller to this view type to bind the
        // banner.
        InneractiveAdViewUnitController unitController = new InneractiveAdViewUnitController();
        mBannerSpot.addUnitController(unitController);

        InneractiveAdRequest request = new InneractiveAdRequest(mPid);
        mBannerSpot.setRequestListener(requestListener);
        // The outcome arrives later through requestListener; true only means the request was sent.
        mBannerSpot.requestAd(request);
        return true;
    }

    private InneractiveAdSpot.RequestListener requestListener = new InneractiveAdSpot.RequestListener() {
        @Override
        public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
            // Results from a replaced spot, such as one destroyed by a newer request, are dropped
            // here.
            if (mBannerSpot != null && inneractiveAdSpot == mBannerSpot) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                log("onInneractiveSuccessfulAdRequest");
                // A new layout per load receives the banner via bindView and becomes the view
                // startShowAd shows.
                layout = new RelativeLayout(ctx);
                controller = (InneractiveAdViewUnitController) mBannerSpot.getSelectedUnitController();
                controller.setEventsListener(mAdListener);
                controller.bindView(layout);

                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
            log("onInneractiveFailedAdRequest errorCode : " + inneractiveErrorCode);
            // Connection errors and timeouts share one network message, NO_FILL gets its own, and
            // any other code is reported with its text.
            if (inneractiveErrorCode == InneractiveErrorCode.CONNECTION_ERROR
                    || inneractiveErrorCode == InneractiveErrorCode.CONNECTION_TIMEOUT) {
                notifyRequestAdFail(" net error 网络错误");
                return;
            }
            if (inneractiveErrorCode == InneractiveErrorCode.NO_FILL) {

                notifyRequestAdFail(" InneractiveErrorCode.NO_FILL");

            } else {
                notifyRequestAdFail(" error：" + inneractiveErrorCode);
            }
        }
    };

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // If the controller reports zero width or height, or nothing has loaded, the call
                // adds nothing and reports no error.
                if (controller != null && controller.getAdContentWidth()>0 && controller.getAdContentHeight()>0 && layout != null) {
                    addAdView(layout);
                }
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        // The spot's request listener is cleared before destroy, so no result arrives afterwards.
        // The listener fields stay for the next request.
        if (mBannerSpot != null) {
            mBannerSpot.setRequestListener(null);
            mBannerSpot.destroy();
            mBannerSpot = null;
        }

        // With controller and layout dropped, startShowAd does nothing until a new request
        // succeeds.
        if (controller != null) {
            controller = null;
        }

        if (layout != null) {
            layout = null;
        }
    }

    /**
     * Only the overload carrying ImpressionData reports the impression; the plain overload is
     * empty.
     */
    public InneractiveAdViewEventsListenerWithImpressionData mAdListener = new InneractiveAdViewEventsListenerWithImpressionData() {
        @Override
        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {

        }

        @Override
        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot, ImpressionData impressionData) {
            log("onAdImpression");
            // The creative ID is recorded only when impression data is present; the impression is
            // reported either way.
            if (impressionData != null) {
                String creativeId = impressionData.getCreativeId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
            notifyShowAd();
        }

        @Override
        public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {

        }

        @Override
        public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
            log("onAdWillCloseInternalBrowser");
            notifyCloseAd();
        }

        @Override
        public void onAdEnteredErrorState(final InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
            log(" onAdEnteredErrorState");
            // Code 0 is passed, with the display error's message as the detail.
            notifyShowAdError(0, adDisplayError.getMessage());
        }

        @Override
        public void onAdExpanded(InneractiveAdSpot inneractiveAdSpot) {

        }

        @Override
        public void onAdResized(InneractiveAdSpot inneractiveAdSpot) {

        }

        @Override
        public void onAdCollapsed(InneractiveAdSpot inneractiveAdSpot) {

        }
    };

    private void log(String msg) {
        String TAG = adPlatConfig.platId + "------Fyber Banner ";
        LogUtil.LogDByDebug(TAG + msg);
    }
}
