/*
 * Wraps the Five SDK rewarded video in the rewarded adapter base. startRequestAd reads the app id
 * and placement id from adIdVals and asks LineInitManager to start the SDK. When init succeeds,
 * loadVideo creates a FiveAdVideoReward and loads it in the background. The load callbacks set
 * mSuccessLoaded and report success or failure. On success they attach the shared event listener,
 * which passes impression, close, click, view error and reward events on to the base notify
 * methods. isLoaded gates startShowAd, and onFinishClearCache drops both the ad object and the
 * loaded flag.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.five_corp.ad.FiveAdErrorCode;
import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdLoadListener;
import com.five_corp.ad.FiveAdVideoReward;
import com.five_corp.ad.FiveAdVideoRewardEventListener;

import config.AdPlatConfig;
import config.AdzConfig2;
import listener.AdLoadContext;
import utils.LogUtil;

public class LineVideoRewardAdapter extends AdapterRewardedBase {
    private static final String TAG = "------Line Video ";
    public static final int ADPLAT_ID = 141;
    /**
     * A new object replaces this on every loadVideo, and onFinishClearCache sets it to null;
     * isLoaded needs it non-null as well as mSuccessLoaded.
     */
    public FiveAdVideoReward mFiveAdVideoReward;
    private String mPid;
    /**
     * Set true only in onFiveAdLoad; startRequestAd, a load error and onFinishClearCache all set
     * it back to false.
     */
    private boolean mSuccessLoaded;

    public LineVideoRewardAdapter(Context context, AdPlatConfig config, AdzConfig2 adzConfig, AdLoadContext adLoadContext) {
        super(context, config, adzConfig, adLoadContext);
    }

    private void loadVideo() {
        log("loadVideo");
        // mPid must already have been parsed by startRequestAd; the cast means ctx has to be an
        // Activity.
        mFiveAdVideoReward = new FiveAdVideoReward((Activity) ctx, mPid);
        mFiveAdVideoReward.setLoadListener(new FiveAdLoadListener() {
            @Override
            public void onFiveAdLoad(@NonNull FiveAdInterface fiveAdInterface) {
                // Results that arrive after a timeout, or once the Activity is gone or finishing,
                // are dropped, so no success or failure is reported for a request the base has
                // already given up on.
                if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                mSuccessLoaded = true;
                log("onFiveAdLoad");
                // The event listener is attached only after a successful load, so show-phase
                // callbacks come only from a loaded ad.
                mFiveAdVideoReward.setEventListener(fiveAdVideoRewardEventListener);
                notifyRequestAdSuccess();
            }

            @Override
            public void onFiveAdLoadError(@NonNull FiveAdInterface fiveAdInterface, @NonNull FiveAdErrorCode fiveAdErrorCode) {
                if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()){
                    return;
                }
                mSuccessLoaded = false;
                log("onFiveAdLoadError: " + fiveAdErrorCode);
                // The error code's string form becomes the failure message passed to the base.
                notifyRequestAdFail(fiveAdErrorCode.toString());
            }
        });
        mFiveAdVideoReward.loadAdAsync();
    }

    private void log(String log) {
        // Each message is prefixed with the platform id and TAG, so the logs from this adapter can
        // be told apart.
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + log);
    }

    @Override
    public boolean isLoaded() {
        return mFiveAdVideoReward != null && mSuccessLoaded;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        mSuccessLoaded = false;
        mFiveAdVideoReward = null;
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        log(" 广告开始");
        // adIdVals is read as "appId,pid", and any extra entries are ignored; for example
        // "123,abc" gives appID "123" and mPid "abc". Java's split drops trailing empty strings,
        // so "123," yields one element and fails the length check below.
        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 2) {
            log("参数配置错误");
            return false;
        }
        String appID = split[0];
        mPid = split[1];

        log("appid : " + appID);
        log(" pid : " + mPid);
        // A leading empty entry such as ",abc" passes the length check but is rejected here.
        if (TextUtils.isEmpty(appID)
                || TextUtils.isEmpty(mPid)) {
            log("参数配置错误");
            return false;
        }
        // Reset before init so that isLoaded stays false until this new request has loaded.
        mSuccessLoaded = false;
        LineInitManager.getInstance().initSDK(ctx, appID, new BaseInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                loadVideo();
            }

            @Override
            public void onInitFail(Object o) {

            }
        });

        // True only means the request was started; the outcome arrives later through the load
        // callbacks.
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(() -> {
            if (isLoaded()) {
                mFiveAdVideoReward.showAd();
            }
        });
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * A single listener instance is shared by every ad this adapter loads.
     */
    private FiveAdVideoRewardEventListener fiveAdVideoRewardEventListener = new FiveAdVideoRewardEventListener() {

        @Override
        public void onImpression(@NonNull FiveAdVideoReward slot) {
            FiveAdVideoRewardEventListener.super.onImpression(slot);
            log("onImpression");
            notifyVideoStarted();
        }

        @Override
        public void onFullScreenOpen(@NonNull FiveAdVideoReward slot) {
            FiveAdVideoRewardEventListener.super.onFullScreenOpen(slot);
        }

        @Override
        public void onFullScreenClose(@NonNull FiveAdVideoReward slot) {
            FiveAdVideoRewardEventListener.super.onFullScreenClose(slot);
            log("onFullScreenClose");
            notifyCloseVideoAd();
        }

        @Override
        public void onClick(@NonNull FiveAdVideoReward slot) {
            FiveAdVideoRewardEventListener.super.onClick(slot);
            log("onClick");
            notifyClickAd();
        }

        @Override
        public void onViewError(@NonNull FiveAdVideoReward slot, @NonNull FiveAdErrorCode errorCode) {
            log("onViewError");
            // A view error reports the show error and then a close, so the show flow ends the same
            // way as after a normal close.
            notifyShowAdError(errorCode.value,"展示错误");
            notifyCloseVideoAd();
        }

        @Override
        public void onReward(@NonNull FiveAdVideoReward slot) {
            log("onReward");
            // A reward event reports completion first and then the reward, with an empty string as
            // the reward value.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onPlay(@NonNull FiveAdVideoReward slot) {
            FiveAdVideoRewardEventListener.super.onPlay(slot);
            log("onPlay");
        }

        @Override
        public void onViewThrough(FiveAdVideoReward slot) {
            FiveAdVideoRewardEventListener.super.onViewThrough(slot);
        }

        @Override
        public void onPause(@NonNull FiveAdVideoReward slot) {
            FiveAdVideoRewardEventListener.super.onPause(slot);
            log("onPause");
        }
    };
}
