/*
 * Plays a Vungle rewarded video won through server-side bidding, with calls in a fixed order.
 * preLoadBid parses the config, stores placementId and returns a BidRequest carrying a Vungle
 * bidding token, or starts init and returns null. onBidResult keeps the bid and its payload and
 * reports the price. startRequestAd then creates a RewardedAd for placementId and loads it with
 * that payload, and startShowAd plays it on the UI thread. The listener field maps Vungle
 * callbacks to base-class notifications.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.RewardedAd;
import com.vungle.ads.RewardedAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;

import java.util.Map;

import app.AppContextProvider;
import bid.BidRequest;
import bid.BidResult;
import utils.IdMapper;
import config.AdPlatConfig;
import config.AdzConfig2;
import listener.AdLoadContext;
import utils.LogUtil;

public class VungleS2SRewardedAdapter extends AdapterRewardedBase {
  public static final int ADPLAT_S2S_ID = 790;
  /**
   * Null until onBidResult runs; receiveBidResult sends no win or loss notice while it is null.
   */
  private BidResult resultBidder;
  /**
   * Bid payload passed to load, so a load before onBidResult uses null.
   */
  private String adMarkup;
  /**
   * Set only by preLoadBid, which must run before startRequestAd builds the ad.
   */
  private String placementId = null;
  private RewardedAd mRewardedAd;
  private RewardedAdListener mRewardedAdListener = new RewardedAdListener() {
    @Override
    public void onAdEnd(@NonNull BaseAd baseAd) {
      log("onAdEnd ");
      // The end of playback is reported as the video closing.
      notifyCloseVideoAd();

    }

    @Override
    public void onAdStart(@NonNull BaseAd baseAd) {

    }

    @Override
    public void onAdRewarded(@NonNull BaseAd baseAd) {
      log("onAdRewarded ");
      notifyVideoCompleted();
      notifyVideoRewarded("");
    }

    @Override
    public void onAdClicked(@NonNull BaseAd baseAd) {
      log("onAdClicked ");
      notifyClickAd();
    }

    @Override
    public void onAdImpression(@NonNull BaseAd baseAd) {
      log("onAdImpression ");
      // The impression, not onAdStart, is what marks the video as started.
      notifyVideoStarted();

    }

    @Override
    public void onAdLeftApplication(@NonNull BaseAd baseAd) {

    }

    @Override
    public void onAdLoaded(@NonNull BaseAd baseAd) {
      log("onAdLoaded ");
     String creativeId = baseAd!=null?baseAd.getCreativeId():"";
     // The creative id is recorded before success is reported, so it is already set when listeners
     // react.
     setCreativeId(creativeId);

      notifyRequestAdSuccess();
    }

    @Override
    public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
      log("onAdFailedToLoad " + vungleError.getErrorMessage());
      notifyRequestAdFail(vungleError.getErrorMessage());
    }

    @Override
    public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
      log("onAdFailedToPlay ");
      notifyShowAdError(vungleError.getCode(), vungleError.getErrorMessage());
      // A play failure reports the error and then a close, so the show flow ends.
      notifyCloseVideoAd();
    }
  };

  public VungleS2SRewardedAdapter(Context ctx, AdPlatConfig adPlatConfig, AdzConfig2 adzConfig, AdLoadContext adLoadContext) {
    super(ctx, adPlatConfig, adzConfig,adLoadContext);

  }


  private void log(String msg) {
    LogUtil.LogDByDebug(adPlatConfig.platId + "------Vungle S2S Video " + msg);
  }


  @Override
  public boolean isLoaded() {
    // Ready only when an ad object exists and the SDK says it can play.
    return mRewardedAd != null && mRewardedAd.canPlayAd();
  }

  @Override
  public void onBidResult(BidResult resultBidder) {
    log(" onBidResult");
    this.resultBidder = resultBidder;
    adMarkup = resultBidder.getPayLoad();
    this.notifyBidPrice(resultBidder.getPrice());
  }

  @Override
  public void onFinishClearCache() {
    log("onFinishClearCache");
  }

  @Override
  public BidRequest preLoadBid() {
    log(" preLoadBid");
    String[] ary = adPlatConfig.adIdVals.split(",");
    // The config is read as "appId,placementId"; with fewer than two parts no bid request is made.
    if (ary.length < 2) {
      return null;
    }
    String appid = ary[0];
    placementId = ary[1];
    // If the SDK is not initialized, init is started and this round makes no bid; a later round
    // can bid once init has finished.
    if (!VungleInitManager.getInstance().isInit()) {
      VungleInitManager.getInstance().initSDK(ctx, appid, null);
      log(" vungle s2s not init");
      return null;
    }
    // The bidding token comes from the application context, not the Activity.
    String token = VungleAds.getBiddingToken(AppContextProvider.getContext().getApplicationContext());
    BidRequest request = new BidRequest()
        .setAppId(appid)
        .setPlacementId(placementId)
        .setPlatId(IdMapper.toText(7))
        .setAdzTag(IdMapper.toText(adPlatConfig.platId))
        .setInstl(0)
        .setToken(token)
        .setzKey(adzConfig.adzCode)
        .setAdzType(adzConfig.adzType);
    return request;
  }

  @Override
  public void receiveBidResult(boolean isWin, double price, String losePlat, Map<String, Object> tags) {
    // The base class handles the result first; the win or loss notice then uses the stored bid's
    // nurl and lurl.
    super.receiveBidResult(isWin, price, losePlat, tags);
    if (resultBidder == null)
      return;
    notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), price, losePlat);
  }

  @Override
  public void requestTimeOut() {
    log("requestTimeOut ");
  }

  @Override
  public void onPause() {

  }

  @Override
  public void onResume() {

  }

  @Override
  public boolean startRequestAd() {
    log(" 广告开始");

    // Each request builds a new RewardedAd, replacing any earlier instance along with its load
    // state.
    mRewardedAd = new RewardedAd(ctx, placementId, new AdConfig());
    mRewardedAd.setAdListener(mRewardedAdListener);
    mRewardedAd.load(adMarkup);

    return true;
  }

  @Override
  public void startShowAd() {
    log(" startShowAd");
    if (ctx == null || ((Activity) ctx).isFinishing()) {
      return;
    }
    ((Activity) ctx).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Readiness is rechecked on the UI thread, so an ad that is not playable is skipped
        // without any callback.
        if (isLoaded()) {
          mRewardedAd.play(ctx);
        }
      }
    });
  }
}
