/*
 * Loads and shows one Mintegral banner view as an AdAdapterBase adapter. startRequestAd reads app
 * ID, app key and unit ID from the comma-separated config. Until MintegralSdkManager reports init
 * it only starts initialization; afterwards loadAd builds an MBBannerView on the UI thread, sized
 * by screen orientation, and loads it. mBannerAdListener turns load, impression, click and close
 * callbacks into notifications. startShowAd adds the view to the host, onPause and onResume
 * forward lifecycle to it, and cache clearing disposes of it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

import app.AppContextProvider;
import listener.AdCallback;
import config.AdPlatConfig;
import config.AdzConfig2;
import utils.DensityUtils;
import utils.LogUtil;

public class MintegralBanner extends AdAdapterBase {

    public static final int ADPLAT_ID = 661;
    /**
     * Starting tag only; log rebuilds it from adPlatConfig.platId on each call.
     */
    private static String TAG = ADPLAT_ID+"------Mintegral Banner ";
    /**
     * Banner view of the latest load, created on the UI thread; null before the first load and
     * after onFinishClearCache.
     */
    private MBBannerView mMBBannerView;
    public BannerAdListener mBannerAdListener = new BannerAdListener() {

        @Override
        public void onLeaveApp(MBridgeIds mBridgeIds) {
            log("id: " + mBridgeIds + " ==onLeaveApp==");
        }

        @Override
        public void showFullScreen(MBridgeIds mBridgeIds) {
            log("id: " + mBridgeIds + " ==showFullScreen==");
        }

        @Override
        public void onCloseBanner(MBridgeIds mBridgeIds) {
            log("id: " + mBridgeIds + " onAdDismissed 关闭广告");
            notifyCloseAd();
        }

        @Override
        public void closeFullScreen(MBridgeIds mBridgeIds) {
            log("id: " + mBridgeIds + " ==showFullScreen==");
        }

        @Override
        public void onClick(MBridgeIds mBridgeIds) {
            log("id: " + mBridgeIds + " onAdClicked 点击广告");
            notifyClickAd();
        }

        @Override
        public void onLoadFailed(MBridgeIds mBridgeIds, String msg) {
            String error = "id: " + mBridgeIds + " onAdLoadFailed 请求失败 " + " msg:" + msg;
            log(error);
            notifyRequestAdFail(error);
        }

        @Override
        public void onLogImpression(MBridgeIds mBridgeIds) {
            log("id: " + mBridgeIds + " ==onLogImpression==");
            notifyShowAd();
        }

        @Override
        public void onLoadSuccessed(MBridgeIds mBridgeIds) {
            // A success that arrives after the view was cleared is ignored; otherwise the view's
            // request ID is stored as the creative ID before success is reported.
            if (mMBBannerView == null) {
                return;
            }
            log("id: " + mBridgeIds + " onAdLoadSuccess 请求成功");
            String creativeId = mMBBannerView.getRequestId();
            log("creativeId:" + creativeId);
            setCreativeId(creativeId);
            notifyRequestAdSuccess();
        }
    };

    public MintegralBanner(ViewGroup viewGroup, Context context, AdPlatConfig platConfig, AdzConfig2 adzConfig, AdCallback adCallback) {
        super(viewGroup, context, platConfig, adzConfig, adCallback);
    }

    @Override
    public boolean startRequestAd() {
        // Expected as "appId,appKey,unitId": for "A,K,U" the unit is U, and fewer than three
        // fields fails the request.
        String[] splits = adPlatConfig.adIdVals.split(",");

        if (splits.length < 3) {
            return false;
        }

        String appId = splits[0];
        String appKey = splits[1];
        String unitid = splits[2];
        log(" unitid: "+unitid);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitid) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // The first call only starts init with the whole config string and returns false; once
        // init is done the banner loads and true is returned, with the result coming through
        // mBannerAdListener.
        if (!MintegralSdkManager.getInstance().isInit()) {
            MintegralSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return false;
        } else {
            loadAd(unitid);

            return true;
        }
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
                // Showing only attaches the current view; if no load has created one yet, nothing
                // happens.
                if (mMBBannerView != null) {
                    addAdView(mMBBannerView);
                }
            }
        });
    }

    private void loadAd(String unitid) {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Wider than tall: use a fixed 320x50 banner, else a full-width one
                boolean landscape = DensityUtils.getScreenWidth(AppContextProvider.getContext()) > DensityUtils.getScreenHeight(AppContextProvider.getContext());
                mMBBannerView = new MBBannerView(ctx);
                RelativeLayout.LayoutParams bannerLayoutParams;
                if (landscape) {
                    bannerLayoutParams =
                            new RelativeLayout.LayoutParams(DensityUtils.dip2px(AppContextProvider.getContext(), 320.0f), DensityUtils.dip2px(AppContextProvider.getContext(), 50.0f));
                } else {
                    bannerLayoutParams =
                            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(AppContextProvider.getContext(), 56.0f));
                }
                // The banner is centered in its parent in both orientations.
                bannerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                mMBBannerView.setLayoutParams(bannerLayoutParams);
                if (landscape) {
                    mMBBannerView.init(new BannerSize(4, 320, 50), "", unitid);
                } else {
                    // The portrait size passes the screen width and the converted 56 dp height,
                    // matching the layout params; landscape passes 320 and 50 unconverted.
                    mMBBannerView.init(new BannerSize(5, DensityUtils.getScreenWidth(AppContextProvider.getContext()), DensityUtils.dip2px(AppContextProvider.getContext(), 56.0f)), "", unitid);
                }
                mMBBannerView.setAllowShowCloseBtn(false);
                mMBBannerView.setRefreshTime(0);
                // The listener is attached before load() so the load result reaches it.
                mMBBannerView.setBannerAdListener(mBannerAdListener);
                mMBBannerView.load();
            }
        });
    }


    @Override
    public void onFinishClearCache() {
        // The listener is detached from the view below, before release, so no callback arrives
        // after the view is gone; the field stays for the next request's view.
        // The view is taken out of the layout before it is released and dropped.
        if (rootView != null && mMBBannerView != null) {
            rootView.removeView(mMBBannerView);
        }

        if (mMBBannerView != null) {
            mMBBannerView.setBannerAdListener(null);
            mMBBannerView.release();
            mMBBannerView = null;
        }
    }

    @Override
    public void onPause() {
        // Lifecycle calls reach the view only while one exists.
        if (mMBBannerView != null) {
            mMBBannerView.onPause();

        }
    }

    @Override
    public void onResume() {
        if (mMBBannerView != null) {
            mMBBannerView.onResume();
        }
    }

    private void log(String msg) {
        TAG = adPlatConfig.platId+"------Mintegral Banner ";
        LogUtil.LogDByDebug(TAG + msg);
    }
}
