/*
 * Requests one Mintegral native ad and renders it as a banner view. startRequestAd checks the
 * "appId,appKey,unitId" config, starts SDK init and fails this attempt if the SDK is not ready,
 * and otherwise creates an MBNativeHandler on the UI thread. The native listener takes the first
 * campaign, builds a MintegralNativeBannerView from it, and reports success only once rendering
 * succeeds. startShowAd then registers and adds that view, and onFinishClearCache releases the
 * handler only after an impression was logged. The inherited isTimeOut flag makes late load
 * callbacks drop out silently.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.List;
import java.util.Map;

import config.AdPlatConfig;
import config.AdzConfig2;
import listener.AdCallback;
import utils.LogUtil;
import view.MintegralNativeBannerView;

public class MintegralNativeBannerAdapter extends AdAdapterBase {

	private static final String TAG = "------Mintegral Native Banner ";
	public static final int ADPLAT_ID = 821;//平台id
    private static final int ONLINE_CONFIG_APPID = 0;
    private static final int ONLINE_CONFIG_APPKEY = 1;
    private static final int ONLINE_CONFIG_UNITID = 2;
	/**
	 * Minimum number of comma-separated config parts; the three index constants above pick app id,
	 * app key and unit id.
	 */
	private static final int ONLINE_CONFIG_SIZE = 3;
  	/**
  	 * Recreated on every load and released in onFinishClearCache.
  	 */
  	private MBNativeHandler mMBNativeHandler;
	/**
	 * First campaign of the latest load; startShowAd needs it for registerView.
	 */
	private Campaign campaign;
	private MintegralNativeBannerView mNativeBannerView;
	/**
	 * Set only in onRenderSuccess, so isLoaded stays false while the view is still rendering.
	 */
	private boolean isloaded = false;
	/**
	 * Set by the impression callback; it gates the release in onFinishClearCache.
	 */
	private boolean isShowed = false;

	public MintegralNativeBannerAdapter(ViewGroup viewGroup, Context context, AdPlatConfig adPlatConfig,
                                        AdzConfig2 adzConfig2, AdCallback bannerListener) {
		super(viewGroup, context, adPlatConfig, adzConfig2, bannerListener);
	}

	@Override
	public boolean startRequestAd() {

		log(" 广告开始");
		// Both flags are cleared so a reused adapter does not report the previous ad as loaded or
		// shown.
		isloaded = false;
		isShowed = false;
		String[] ary = adPlatConfig.adIdVals.split(",");
		// For example "id,key,unit" splits into three parts and passes; "id,key" fails.
		if (ary.length < ONLINE_CONFIG_SIZE) {
            return false;
        }
		String appid = ary[ONLINE_CONFIG_APPID];
		String appkey = ary[ONLINE_CONFIG_APPKEY];
		String unitid= ary[ONLINE_CONFIG_UNITID];
		log(" unitid: "+unitid);
		// Only app id and unit id are checked; an empty app key passes.
		if (TextUtils.isEmpty(appid)
                || TextUtils.isEmpty(unitid)
                || ctx == null
                || ((Activity) ctx).isFinishing()) {
            return false;
        }

		// If the SDK is not initialized, init gets the whole adIdVals string and this attempt
		// returns false; a later request can load once init has finished.
		if(!MintegralSdkManager.getInstance().isInit()){
			MintegralSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals,null);
			return false;
		}

		loadBannerAd(unitid);

		return true;
	}

	private void loadBannerAd(final String unitid){
		log("loadBannerAd");
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Load native ads.
				Map<String, Object> properties = MBNativeHandler.getNativeProperties("", unitid);
				properties.put("videoSupport",true);
				properties.put("ad_num",1);
				mMBNativeHandler = new MBNativeHandler(properties, ctx);
				// Configure the parameters of MBNativeHandler
				mMBNativeHandler.setAdListener(mNativeAdListener);
				mMBNativeHandler.load();
			}
		});
	}

	private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {
		@Override
		public void onAdLoaded(List<Campaign> list, int template) {
			log("onAdLoaded");

			// A load that arrives after a timeout or after the Activity has finished is ignored
			// and sends no notification.
			if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
				return;
			}

			if (list == null || list.isEmpty()) {
				log( "素材加载错误");
				notifyRequestAdFail( "素材加载错误");
				return;
			}

			campaign = list.get(0);
			// A null first campaign or one without an app name is treated as a failed load.
			if (campaign == null || TextUtils.isEmpty(campaign.getAppName())) {
				log("素材加载错误");
				notifyRequestAdFail("素材加载错误");
				return;
			}

			// The image URL becomes the media of the banner, so a campaign without one is
			// rejected.
			if (TextUtils.isEmpty(campaign.getImageUrl())) {
				notifyRequestAdFail("url is null");
				return;
			} else {
				String appName = campaign.getAppName();
				String description = campaign.getAppDesc();
				// A missing call-to-action text falls back to "look over now".
				String ctaText = campaign.getAdCall() == null ? "look over now" : campaign.getAdCall();
				// 摆放广告choices
				MBAdChoice choices = new MBAdChoice(ctx);
				choices.setCampaign(campaign);

				// Timeout and Activity state are checked again right before any view is built.
				if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
					return;
				}

				MintegralNativeBannerView.MintegralNativeBannerViewBuilder builder = new MintegralNativeBannerView.MintegralNativeBannerViewBuilder();
				// The banner type comes from the zone config; the view is laid out inside a new
				// RelativeLayout.
				mNativeBannerView = builder.setRenderType(0)
						.setNativeAdLayout(new RelativeLayout(ctx))
						.setTitle(appName)
						.setMediaUrl(campaign.getImageUrl())
						.setDesc(description)
						.setCtaText(ctaText)
						.setAdOptionsView(choices)
						.setBannerType(adzConfig.bannerType)
						.build(ctx);
				mNativeBannerView.render(new MintegralNativeBannerView.MintegralNativeBannerRenderListener() {
					@Override
					public void onRenderFail(String errorMsg) {
						log("onRenderFail: " + errorMsg);
						notifyRequestAdFail("onRenderFail");
					}
					@Override
					public void onRenderSuccess(MintegralNativeBannerView nativeBannerView) {
						log("onRenderSuccess");
						// Success is reported only after rendering, and this is the only place
						// isloaded becomes true.
						notifyRequestAdSuccess();
						isloaded = true;
					}
				});
			}
		}

		@Override
		public void onAdLoadError(String message) {
			log("onAdLoadError: " + message);
			if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
				return;
			}
			notifyRequestAdFail("onAdLoadError");
		}

		@Override
		public void onAdFramesLoaded(List<Frame> list) {
			log("onAdFramesLoaded");
		}

		@Override
		public void onLoggingImpression(int adsourceType) {
			log("onLoggingImpression");
			// The impression marks the ad shown, which later allows onFinishClearCache to release
			// the handler.
			notifyShowAd();
			isShowed = true;
		}

		@Override
		public void onAdClick(Campaign campaign) {
			log("onAdClick");
			notifyClickAd();
			// After a click the rendered banner view is collapsed.
			if(null != mNativeBannerView){
				mNativeBannerView.collasp();
			}
		}
	};

	@Override
	public void startShowAd() {
		// Nothing is shown unless a load got as far as building the view; the view is then
		// registered with the handler for its campaign and added centered, full width, with
		// wrapped height.
		if(mMBNativeHandler != null && mNativeBannerView != null && campaign != null){
			mMBNativeHandler.registerView(mNativeBannerView, campaign);

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			addAdView(mNativeBannerView, layoutParams);
		}
	}

	@Override
	public void requestTimeOut() {
		log(" requestTimeOut 请求超时");
		// The timeout is passed on to the view if one was already built.
		if(null != mNativeBannerView){
			mNativeBannerView.setTimeOut();
		}
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public boolean isLoaded() {
		return isloaded;
	}

	@Override
	public void onFinishClearCache() {
		// The handler is released only after an impression; it is detached from the listener,
		// dropped, and the flag is reset before the close is reported.
		if((mMBNativeHandler != null)&&isShowed){
			mMBNativeHandler.release();
			mMBNativeHandler.setAdListener(null);
			mMBNativeHandler = null;
			isShowed = false;
			notifyCloseAd();
		}
	}
	private void log(String msg){
		LogUtil.LogDByDebug(adPlatConfig.platId+TAG+msg);
	}
}
