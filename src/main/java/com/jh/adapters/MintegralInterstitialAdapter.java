/*
 * Wraps Mintegral's new-interstitial handler so the ad framework can request and show it.
 * startRequestAd takes the third comma-separated config value as the unit id and starts SDK init;
 * once init succeeds, loadVideo on the UI thread reuses or creates the handler, then reports an ad
 * that is already ready or starts a load. The shared videoListener turns the handler's load, show,
 * click and close callbacks into notify calls. A show failure and onFinishClearCache both drop the
 * handler, so the next load creates a new one.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import config.AdPlatConfig;
import config.AdzConfig2;
import listener.AdLoadListenerContext;
import utils.LogUtil;

public class MintegralInterstitialAdapter extends InterstitialAdapterBase {

    /**
     * Unit id of the current handler; loadVideo compares against it to decide whether the handler
     * can be reused.
     */
    private String mPid;
    /**
     * Null until the first loadVideo, and set back to null by a show failure and by
     * onFinishClearCache.
     */
    private MBNewInterstitialHandler interHandler = null;

    // 此平台的ID
    public static final int ADPLAT_ID = 661;
    // C2S价格竞价，此平台的ID
    public static final int ADPLAT_ID2 = 804;

    //文件中Log使用
    private static String TAG = ADPLAT_ID + "------Mintegral New Inters ";

    public MintegralInterstitialAdapter(Context ctx, AdPlatConfig adPlatConfig, AdzConfig2 adzConfig, AdLoadListenerContext adLoadListener) {
        super(ctx, adPlatConfig, adzConfig, adLoadListener);
    }

    // 广告开始请求
    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // 参数中第三个为 unitid，解析有误返回 false
        String[] param = adPlatConfig.adIdVals.split(",");
        if(param.length < 3){
            return false;
        }
        final String unitid = param[2];
        log(" unitid: "+unitid);
        if(TextUtils.isEmpty(unitid)){ return false; }
        // ctx 判空处理
        if (ctx == null || ((Activity) ctx).isFinishing()) {return false;}

        // true is returned once initialization is started. A failed init notifies a failed request.
        MintegralSdkManager.getInstance().initSDK(ctx,adPlatConfig.adIdVals, new BaseInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                // 具体的广告请求实现放在此处
                loadVideo(unitid);
            }

            @Override
            public void onInitFail(Object o) {
                notifyRequestAdFail("init fail");
            }
        });
        return true;
    }

    @Override
    public boolean isLoaded(){
        // Ready only while a handler exists and the SDK reports an ad ready.
        return interHandler != null && interHandler.isReady();
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        // 展示前判断ctx是否关闭
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread, since the handler may have been
                // dropped after startShowAd was called.
                if (interHandler != null && interHandler.isReady()) {
                    interHandler.show();
                }
            }
        });
    }

    //超时的广告请求
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (interHandler != null) {
            // The listener is detached before the reference is dropped, so the old handler can no
            // longer call back.
            interHandler.setInterstitialVideoListener(null);
            interHandler = null;
        }
    }

    // 具体请求广告实现
    private void loadVideo(final String unitid){
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 没有对象或 unitid 变化时重新创建
                if(interHandler == null || !unitid.equals(mPid)){
                    interHandler = new MBNewInterstitialHandler(ctx,"", unitid);
                    // 设置监听
                    interHandler.setInterstitialVideoListener(videoListener);
                }
                mPid = unitid;
                // An ad that is already ready is reported as success straight away, with the
                // request id as the creative id and no new load.
                if(interHandler.isReady()){
                  log(" loadVideo isReady ");
                    String requestId = interHandler.getRequestId();
                    log("creativeId:" + requestId);
                    setCreativeId(requestId);
                    notifyRequestAdSuccess();
                }else {
                    log("loadVideo noReady");
                    interHandler.load();
                }
            }
        });
    }

    /**
     * One listener instance is shared by every handler this adapter creates.
     */
    private NewInterstitialListener videoListener = new NewInterstitialListener() {
        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {//广告展示
            log("id: "+mBridgeIds+" onAdShow 展示广告");

            notifyShowAd();
        }
        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {//广告关闭
            log(" onAdClose 广播广告 "+mBridgeIds);
            notifyCloseAd();
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String msg) {//广告展示失败
            log("id: "+mBridgeIds+" onShowFail 展示失败" +msg);
            // The handler is dropped so the next loadVideo builds a new one; both the error and
            // the close are notified.
            if (interHandler != null) {
                interHandler =null;
            }
            notifyShowAdError(0,msg);
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(MBridgeIds mBridgeIds) {//广告被点击
            log(" onAdClicked 点击广告"+mBridgeIds);
            notifyClickAd();
        }

        @Override
        public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {

            log("onLoadCampaignSuccess:" + mBridgeIds);
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {//视频播放完成
            log(" onVideoComplete 视频播放完成"+mBridgeIds);
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {//视频结束卡展示
            log(" ==onEndcardShow=="+ mBridgeIds);
        }

        @Override
        public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" ==onAdCloseWithNIReward==  MBridgeIds :"+mBridgeIds);
        }

        @Override
        public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {//广告请求成功
            log("onResourceLoadSuccess 请求成功" + mBridgeIds);
            // Success is reported only if the handler still exists and is ready; otherwise the
            // success callback is turned into a failed request.
            if(interHandler != null && interHandler.isReady()) {
                    String requestId = interHandler.getRequestId();
                    String creativeIdWithUnitId = interHandler.getCreativeIdWithUnitId();
                    log("creativeId:" + requestId);
                    log(" creativeIdWithUnitId:" + creativeIdWithUnitId);
                    setCreativeId(requestId);
                    notifyRequestAdSuccess();
            }else{
                notifyRequestAdFail("虽然返回成功，实际失败");
            }
        }

        @Override
        public void onResourceLoadFail(MBridgeIds mBridgeIds, String msg) {//广告请求失败
            log("id: "+mBridgeIds+"onResourceLoadFail 请求失败 errorCode :" + msg);
            notifyRequestAdFail(msg);
        }
    };

    private void log(String msg){
        // The tag is rebuilt from the configured platId, so each log line shows that id rather
        // than ADPLAT_ID.
        TAG = adPlatConfig.platId + "------Mintegral New Inters ";
        LogUtil.LogDByDebug(TAG +msg);
    }
}
