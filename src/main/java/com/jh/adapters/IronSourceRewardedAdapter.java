/*
 * Loads and shows an IronSource demand-only rewarded video for one instance id. startRequestAd
 * splits the configured ids, starts SDK init through IronSourceSdkManager, and only after init
 * succeeds asks the manager to load the instance with the listener field. That listener turns each
 * SDK callback into the matching base-class notification. startShowAd and isLoaded query
 * IronSource directly by mInstanceID, so they only work after startRequestAd has stored it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;

import config.AdPlatConfig;
import config.AdzConfig2;
import listener.AdLoadContext;
import utils.LogUtil;

public class IronSourceRewardedAdapter extends AdapterRewardedBase {

  public static final int ADPLAT_ID = 647;// 平台id
  // 实例ID
  private String mInstanceID;


  public IronSourceRewardedAdapter(Context ctx, AdPlatConfig adPlatConfig, AdzConfig2 adzConfig, AdLoadContext adLoadContext) {
    super(ctx, adPlatConfig, adzConfig, adLoadContext);
  }


  private void log(String msg) {
    LogUtil.LogDByDebug(adPlatConfig.platId + "------Ironsource Video " + msg);
  }


  @Override
  public boolean startRequestAd() {
    // adIdVals is read as "appId,instanceId", so "abc,7" gives appid "abc" and instance "7"; a
    // value without a comma fails the request at once.
    String[] ary = adPlatConfig.adIdVals.split(",");
    if (ary.length < 2) {
      return false;
    }
    String appid = ary[0];
    mInstanceID = ary[1];
    log("广告开始 pid : " + mInstanceID);

    // ctx is cast to Activity, so this adapter needs an Activity context; a finishing Activity
    // stops the request before any SDK work.
    if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(mInstanceID) || ctx == null || ((Activity) ctx).isFinishing()) {
      return false;
    }
    // In mediation mode this adapter declines the request and does not touch the SDK.
    if (IronSourceSdkManager.getInstance().isMediationMode()) {
      return false;
    }
    // Returning true means only that init was started; the real outcome arrives later through
    // onInitFail or the listener's load callbacks.
    IronSourceSdkManager.getInstance().initSDK(ctx, appid, new BaseInitManager.InitListener() {
      @Override
      public void onInitSucceed(Object data) {
        // Loading is deferred until init succeeds, and the shared listener routes the result to
        // notifyRequestAdSuccess or notifyRequestAdFail.
        IronSourceSdkManager.getInstance().loadRewardedVideo(mInstanceID, listener);
      }

      @Override
      public void onInitFail(Object data) {
        notifyRequestAdFail("init fail");
      }
    });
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

        if (IronSource.isISDemandOnlyRewardedVideoAvailable(mInstanceID)) {
          try {
            IronSource.showISDemandOnlyRewardedVideo(mInstanceID);
          } catch (Exception e) {
            log("show error:" + e.toString());
          }
        }
      }
    });
  }

  @Override
  public void requestTimeOut() {
    log("requestTimeOut");
  }

  @Override
  public void onPause() {
    IronSource.onPause((Activity) ctx);
  }

  @Override
  public void onResume() {
    IronSource.onResume((Activity) ctx);
  }

  @Override
  public boolean isLoaded() {
    // Readiness is read live from the SDK for the stored instance rather than from a cached flag.
    return IronSource.isISDemandOnlyRewardedVideoAvailable(mInstanceID);
  }

  @Override
  public void onFinishClearCache() {
    log("onFinishClearCache");
  }

  public IronSourceSdkManager.IronSourceRewardedListener listener = new IronSourceSdkManager.IronSourceRewardedListener() {
    @Override
    public void onRewardedVideoAdOpened(String instanceId) {
      log("onRewardedVideoAdOpened:" + instanceId);
      notifyVideoStarted();
    }

    @Override
    public void onRewardedVideoAdClosed(String instanceId) {
      log("onRewardedVideoAdClosed:" + instanceId);
      notifyCloseVideoAd();
    }

    @Override
    public void onRewardedVideoAdRewarded(String instanceId) {
      log("onRewardedVideoAdRewarded:" + instanceId);
      // A reward counts as both completion and reward; the reward argument is an empty string.
      notifyVideoCompleted();
      notifyVideoRewarded("");
    }

    @Override
    public void onRewardedVideoAdLoadSuccess(String instanceId) {
      log("onRewardedVideoAdLoadSuccess:" + instanceId);

      notifyRequestAdSuccess();
    }

    @Override
    public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError error) {
      log("onRewardedVideoAdLoadFailed:" + instanceId + " error:" + error.getErrorMessage());
      notifyRequestAdFail(error.getErrorMessage());
    }

    @Override
    public void onAdFailedToLoad(int error, String instanceId) {

    }

    @Override
    public void onAdFailedToShow(int error, String instanceId) {

    }

    @Override
    public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error) {
      log("onRewardedVideoAdShowFailed：:" + instanceId + " error:" + error.getErrorMessage());
      // A show failure also sends a close, so the caller's show flow ends even though no ad
      // opened.
      notifyShowAdError(error.getErrorCode(), error.getErrorMessage());
      notifyCloseVideoAd();
    }

    @Override
    public void onRewardedVideoAdClicked(String instanceId) {
      log("onRewardedVideoAdClicked:" + instanceId);
      notifyClickAd();
    }
  };

}
