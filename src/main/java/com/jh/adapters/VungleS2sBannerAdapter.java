/*
 * Runs a Vungle banner whose bid is decided server-side. preLoadBid splits adIdVals into an app id
 * and a placement id. It starts SDK init and skips the round when needed, and otherwise builds a
 * BidRequest carrying the Vungle bidding token. onBidResult keeps the returned result and its
 * payload, and receiveBidResult forwards the win and loss urls. startRequestAd loads a banner-size
 * BannerAd with that payload, and startShowAd adds the banner's view on the UI thread.
 * onFinishClearCache removes the view and finishes the ad.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.vungle.ads.BannerAd;
import com.vungle.ads.BannerAdListener;
import com.vungle.ads.BannerAdSize;
import com.vungle.ads.BaseAd;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;

import java.util.Map;

import app.AppContextProvider;
import bid.BidRequest;
import bid.BidResult;
import listener.AdCallback;
import utils.IdMapper;
import config.AdPlatConfig;
import config.AdzConfig2;
import utils.LogUtil;

public class VungleS2sBannerAdapter extends AdAdapterBase {
    public static final int ADPLAT_S2S_ID = 790;//s2s平台id
    private BannerAd mBannerAd;
    /**
     * Obtained from mBannerAd only in startShowAd, and removed from rootView on clear.
     */
    private View mBannerView;
    private String placementId = null;
    /**
     * Payload from the bid result that BannerAd.load receives, so a load made before onBidResult
     * passes null.
     */
    private String adMarkup;

    private BidResult resultBidder;

    public VungleS2sBannerAdapter(ViewGroup viewGroup, Context context, AdPlatConfig adPlatConfig,
                                  AdzConfig2 adzConfig2, AdCallback adCallback) {
        super(viewGroup, context, adPlatConfig, adzConfig2, adCallback);
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Vungle S2S Banner ";
        LogUtil.LogDByDebug(tag + msg);
    }

    @Override
    public void onBidResult(BidResult result) {
        log(" onBidResult");

        // result is dereferenced right away, so it must not be null.
        resultBidder = result;

        adMarkup = resultBidder.getPayLoad();
        notifyBidPrice(result.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        log(" rootView:" + rootView);
        if (rootView != null) {
            // Removes the view first, then finishes the ad and detaches its listener, so the next
            // startRequestAd starts from a new BannerAd.
            rootView.removeView(mBannerView);
        }
        if (mBannerAd != null) {
            mBannerAd.finishAd();
            mBannerAd.setAdListener(null);
            mBannerAd = null;
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        String[] ids = adPlatConfig.adIdVals.split(",");
        // adIdVals is read as appid,placementid, and with fewer than two parts no bid request is
        // made.
        if (ids.length < 2) {
            return null;
        }
        // placementId is kept for startRequestAd, so preLoadBid must run before a request.
        placementId = ids[1];
        if (!VungleInitManager.getInstance().isInit()) {
            VungleInitManager.getInstance().initSDK(ctx, ids[0], null);
            log(" vungle s2s not init");
            return null;
        }

        // The token is taken with the application context rather than ctx, so it does not depend
        // on the activity.
        String token = VungleAds.getBiddingToken(AppContextProvider.getContext()
                .getApplicationContext());
        // The price for this request arrives later, through onBidResult.
        return new BidRequest()
                .setAppId(ids[0])
                .setPlacementId(placementId)
                .setPlatId(IdMapper.toText(7))
                .setAdzTag(IdMapper.toText(adPlatConfig.platId))
                .setInstl(0)
                .setToken(token)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    @Override
    public void receiveBidResult(boolean isWinner, double winnerPrice, String losePlat, Map<String, Object> extra) {
        super.receiveBidResult(isWinner, winnerPrice, losePlat, extra);
        // Without a bid result there are no win or loss urls to report.
        if (null == resultBidder) {
            return;
        }

        // Passes the result's nurl and lurl so that the base class can report the outcome.
        notifyDisplayWinner(isWinner, resultBidder.getNurl(), resultBidder.getLurl(), winnerPrice, losePlat);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Each request builds a new BANNER-size BannerAd for the placement stored by preLoadBid.
        mBannerAd = new BannerAd(ctx, placementId, BannerAdSize.BANNER);

        mBannerAd.setAdListener(new BannerAdListener() {

            @Override
            public void onAdLoaded(@NonNull BaseAd baseAd) {
                log("onAdLoaded ");
                // Success is reported before the creative id is set.
                notifyRequestAdSuccess();

                String creativeId = baseAd != null ? baseAd.getCreativeId() : "";
                setCreativeId(creativeId);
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
            public void onAdClicked(@NonNull BaseAd baseAd) {
                log("onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdEnd(@NonNull BaseAd baseAd) {
                log("onAdEnd ");
                notifyCloseAd();

            }

            @Override
            public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
                log("onAdFailedToLoad " + adError.getErrorMessage());
                notifyRequestAdFail(adError.getErrorMessage());

            }

            @Override
            public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
                log("onAdFailedToPlay " + adError.getErrorMessage());
                notifyShowAdError(adError.getCode(), adError.getErrorMessage());
                // A play failure also reports a close, so the slot is treated as ended after the
                // error.
                notifyCloseAd();
            }

            @Override
            public void onAdLeftApplication(@NonNull BaseAd baseAd) {

            }
        });

        mBannerAd.load(adMarkup);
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
                if (mBannerAd != null) {
                    mBannerView = mBannerAd.getBannerView();
                    if (mBannerView != null) {
                        addAdView(mBannerView);
                    }
                }
            }
        });
    }
}
