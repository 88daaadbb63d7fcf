/*
 * Serves Mintegral banners through client-side bidding. preLoadBid takes the unit id from
 * adIdVals, makes sure the SDK is initialized, runs a BidManager bid and reports the price through
 * notifyBidPrice, keeping the response. receiveBidResult sends the win or loss notice for that
 * kept response. startRequestAd builds an MBBannerView on the UI thread, sized by screen
 * orientation, and loads it from the kept bid token; startShowAd then adds the view.
 * startRequestAd uses mUnitid and responsed as stored by preLoadBid, so a successful preLoadBid
 * has to come first.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.mbridge.msdk.mbbid.out.BannerBidRequestParams;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

import java.util.Map;

import app.AppContextProvider;
import bid.BidRequest;
import config.AdPlatConfig;
import config.AdzConfig2;
import utils.DensityUtils;
import listener.AdCallback;
import utils.LogUtil;

public class MintegralC2SBannerAdapter extends AdAdapterBase {
    public static final int ADPLAT_C2S_ID = 326;
    public MintegralC2SBannerAdapter(ViewGroup viewGroup, Context context, AdPlatConfig adPlatConfig, AdzConfig2 adzConfig, AdCallback adListener) {
        super(viewGroup, context, adPlatConfig, adzConfig, adListener);
    }
    /**
     * The response from the latest bid that returned a token and a price; it is null otherwise. It
     * feeds loadFromBid and the win or loss notice.
     */
    private BidResponsed responsed;
    private MBBannerView mMBBannerView;
    /**
     * Set by preLoadBid and also used by startRequestAd to initialize the banner view.
     */
    public String mUnitid;
    private void log(String log) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Mintegral C2S Banner " + log);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // ctx is cast to Activity here and in the other entry points, so the adapter requires an
        // Activity context. The view is released on the UI thread, also while the Activity is
        // finishing.
        if (ctx == null) {
            return;
        }
        ((Activity) ctx).runOnUiThread(() -> {
            // Setting the field to null afterwards makes onPause, onResume and startShowAd skip
            // the released view.
            if (mMBBannerView != null) {
                mMBBannerView.release();
                mMBBannerView = null;
            }
        });
    }

    @Override
    public void onPause() {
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

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        // adIdVals is read as "appId,appKey,unitId"; for example "a,b,u1" sets mUnitid to "u1".
        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 3) {
            return null;
        }
        mUnitid = split[2];

        if (TextUtils.isEmpty(mUnitid)) {
            return null;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }

        // If the SDK is not yet initialized, this call only starts init with the full adIdVals and
        // returns null, so no bid is made this round; a later call can bid.
        if (!MintegralSdkManager.getInstance().isInit()) {
            MintegralSdkManager.getInstance().
                    initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }
        // The last round's response is dropped, so a failed or empty bid leaves none to use.
        responsed = null;
        // The bid is sized to the screen width by 56dp tall, the same size the portrait banner
        // view uses.
        BidManager mBidManager = new BidManager(
                new BannerBidRequestParams
                        ("",
                                mUnitid,
                                DensityUtils.getScreenWidth(ctx), DensityUtils.dip2px(ctx, 56)));
        mBidManager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String msg) {
                log("onFailed msg " + msg);
                // A failed bid reports price 0 and leaves responsed null.
                notifyBidPrice(0);
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                log("onSuccessed bidResponsed " + bidResponsed);
                if (bidResponsed != null
                        && !TextUtils.isEmpty(bidResponsed.getBidToken())
                        && !TextUtils.isEmpty(bidResponsed.getPrice())) {
                    // the reported price is per thousand impressions
                    double bidPrice = Double.parseDouble(bidResponsed.getPrice()) / 1000;
                    // Example: a price of "2.5" is reported as 0.0025. The response is kept only
                    // when both its token and its price are non-empty.
                    responsed = bidResponsed;
                    notifyBidPrice(bidPrice);
                } else {
                    notifyBidPrice(0);
                }

            }
        });
        mBidManager.bid();
        // Returns at once with an empty BidRequest; the price reaches the base later through
        // notifyBidPrice.
        return new BidRequest();

    }

    @Override
    public boolean isPreLoadBid() {
        // Always true, so the base runs preLoadBid before requesting this adapter's ad.
        return true;
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String losePlat, Map<String, Object> info) {
        super.receiveBidResult(isWin, price, losePlat, info);
        // No notice is sent when no response was kept, for example after a failed or empty bid.
        if (responsed == null) {
            return;
        }
        if (isWin) {
            responsed.sendWinNotice(ctx);
        } else {
            // Every loss reports the same reason, whatever losePlat holds.
            responsed.sendLossNotice(ctx, BidLossCode.bidPriceNotHighest());
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 3) {
            return false;
        }
        String appID = split[0];
        String appKey = split[1];
        String unitid = split[2];
        log(" unitid: " + unitid);
        // Only appID and unitid are checked for emptiness; appKey is read but not checked.
        if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(unitid)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(() -> {
            // The orientation is taken from the application context's screen size; for example a
            // 2400x1080 screen counts as landscape and gets the 320x50 banner.
            int width = DensityUtils.getScreenWidth(AppContextProvider.getContext());
            int height = DensityUtils.getScreenHeight(AppContextProvider.getContext());
            mMBBannerView = new MBBannerView(ctx);

            // landscape uses a fixed 320x50 banner, portrait a full-width one
            if (width > height) {
                mMBBannerView.init(new BannerSize(
                                4,
                                320, 50),
                        "",
                        mUnitid);
            } else {
                mMBBannerView.init(new BannerSize(
                                5,
                                DensityUtils.getScreenWidth(ctx),
                                DensityUtils.dip2px(ctx, 56)),
                        "",
                        mUnitid);
            }

            // The close button is hidden, and the refresh time is set to 0 for this view.
            mMBBannerView.setAllowShowCloseBtn(false);
            mMBBannerView.setRefreshTime(0);


            mMBBannerView.setBannerAdListener(new BannerAdListener() {

                @Override
                public void onLoadFailed(final MBridgeIds ids, String msg) {
                    log("onLoadFailed: " + msg);
                    notifyRequestAdFail("");
                }

                @Override
                public void onLoadSuccessed(final MBridgeIds ids) {
                    log("onLoadSuccessed");
                    notifyRequestAdSuccess();
                    // The request id is read after the success notification and stored as the
                    // creative id.
                    String creativeId = mMBBannerView.getRequestId();
                    log("creativeId:" + creativeId);
                    setCreativeId(creativeId);
                }

                @Override
                public void onLogImpression(final MBridgeIds ids) {
                    log("onLogImpression");
                    notifyShowAd();
                }


                @Override
                public void onClick(final MBridgeIds ids) {
                    log("banner Clicked");
                    notifyClickAd();
                }

                @Override
                public void onLeaveApp(final MBridgeIds ids) {
                    log("banner onLeaveApp");

                }

                @Override
                public void showFullScreen(final MBridgeIds ids) {
                    log("banner showFullScreen");
                }

                @Override
                public void closeFullScreen(final MBridgeIds ids) {
                    log("banner closeFullScreen");
                }

                @Override
                public void onCloseBanner(final MBridgeIds ids) {
                    log(" onCloseBanner");
                    notifyCloseAd();
                }
            });
            if (mMBBannerView != null) {
                // The view loads only when a bid response is kept; without one, the view is built
                // but no load starts.
                if (responsed != null) {
                    mMBBannerView.loadFromBid(responsed.getBidToken());
                }
            }
        });

        // Returns true once the view setup has been posted to the UI thread, before that setup has
        // run.
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(() -> {
            if (mMBBannerView != null) {
                // The view is added only if one was built and not yet released.
                addAdView(mMBBannerView);
            }
        });
    }
}
