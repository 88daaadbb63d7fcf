/*
 * Loads a fixed-size AdMob banner for one ad slot and passes its load, click, impression, close
 * and paid events to the base adapter. The size is full width by 50 dp by default, a leaderboard
 * when isPadSize is set, or a standard banner in landscape. If the SDK is not yet initialised,
 * startRequestAd starts initialisation and returns false; otherwise loadBanner runs on the UI
 * thread. startShowAd places the view centred at the bottom of the parent using the same AdSize.
 * On load, the response id is stored as the creative id, which paid-event reporting attaches to
 * direct AdMob fills.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.adv.core.AdsManager;
import utils.DensityUtils;
import utils.IdMapper;
import com.google.ads.ReportManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

import config.AdPlatConfig;
import config.AdzConfig2;
import listener.AdCallback;
import utils.AdEventReporter;
import utils.LogUtil;
import utils.AdsRevenueReporter;

public class AdmobBannerAdapter extends AdAdapterBase
{
	public static final int ADPLAT_ID = 108;
	private AdView mBanner = null;
	/**
	 * Set by loadBanner and read by startShowAd to size the layout, so it is only valid after a
	 * request has started.
	 */
	private AdSize adSize; // 广告大小
	private String mPid;
	private boolean mHasBannerClick = false;
	/**
	 * Cleared per request and set by the first load or failure callback, which stops later
	 * callbacks from notifying twice.
	 */
	private boolean mRequestBack = false;
	private String mBannerLoadName="";
	public AdmobBannerAdapter( ViewGroup adViewGroup, Context context,
			AdPlatConfig adPlatConfig, AdzConfig2 adzConfig,AdCallback adCallback) {
		super(adViewGroup, context, adPlatConfig, adzConfig, adCallback);
	}


	/**
	 * Must run on the UI thread; startRequestAd posts it there.
	 */
	private void loadBanner() {

		adSize = getBannerSize();

		mBanner = new AdView(ctx);
		//OnPaidEventListener 监听广告付费事件
		mBanner.setOnPaidEventListener(new OnPaidEventListener() {
			@Override
			public void onPaidEvent(@NonNull AdValue adValue) {
				if(adValue != null){
					// Micros are converted to currency units, so 150,000 micros becomes 0.15.
					AdsRevenueReporter.AdsRevenueBean reportItem = new AdsRevenueReporter.AdsRevenueBean(adValue.getValueMicros()/1000000.0, adPlatConfig.platId, adzConfig.adzCode,mBannerLoadName);
					reportItem.setPrecisionType(adValue.getPrecisionType());
					if(TextUtils.equals(mBannerLoadName, AdmobHelper.ADMOB_ADAPTER_NAME))
					{
						reportItem.setCreativeId(creativeId);
					}
					boolean canReport = AdsRevenueReporter.getInstance().canReportAdmobPurchase(reportItem);
					if(!canReport)
						return;

					// Called before the zero check, so a zero value still reaches ecpmCallBack
					// once the revenue gate allows it.
					AdsManager.getInstance().ecpmCallBack(adzConfig.adzType,adValue.getValueMicros()/1000000.0);
					if(adValue.getValueMicros() <= 0){
						return;
					}
					//第三方数据上报
					String valueStr = IdMapper.toText(adValue.getValueMicros());
					// Direct AdMob revenue goes through reportAdvPrice. Mediated revenue goes to
					// the slot's show id when one exists, and is otherwise saved per slot.
					if(TextUtils.equals(mBannerLoadName, AdmobHelper.ADMOB_ADAPTER_NAME))
					{
						reportAdvPrice(valueStr,1);
					}else{
						String showId = ReportManager.getInstance().getShowIdValue(adzConfig.adzId);
						if(!TextUtils.isEmpty(showId))
						{
							ReportManager.getInstance().reportPrice(showId,valueStr,mPid);
						}else {
							ReportManager.getInstance().saveShowPrice(adzConfig.adzId,valueStr);
						}
					}
				}
			}
		});

		mBanner.setAdUnitId(mPid);
		mBanner.setAdSize(adSize);
		mBanner.setAdListener(bannerListener);
		mBanner.loadAd(getRequest(ctx));
		// The rotation time is also refreshed by both load callbacks.
		setRotaRequestTime();
	}
	private void log(String log){

		String tag = adPlatConfig.platId+ "------Admob Banner ";
		LogUtil.LogDByDebug(tag+log);
	}

	@Override
	public void onFinishClearCache() {
		if (rootView != null && mBanner != null) {
			rootView.removeView(mBanner);
		}
		if (mBanner != null) {
			mBanner.setAdListener(null);
			mBanner.destroy();
			mBanner = null;
		}
	}

	@Override
	public void onPause() {
		if (mBanner != null) {
			mBanner.pause();
		}
	}

	@Override
	public void onResume() {
		if (mBanner != null) {
			mBanner.resume();
		}
	}

	@Override
	public boolean startRequestAd() {
		log("广告开始");
		// "a,b" gives mPid "a"; an empty adIdVals yields one empty element, which isEmpty rejects.
		String[] adIds = adPlatConfig.adIdVals.split(",");
		if (adIds.length >= 1) {
			mPid = adIds[0];
			log("pid : " + mPid);

			if (TextUtils.isEmpty(mPid)) {
				return false;
			}
		} else {
			return false;
		}
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}
		//未初始化时先初始化并直接返回失败
		if(!AdmobInitManager.getInstance().isInit())
		{
			// No init listener is passed, so nothing loads when initialisation finishes; a later
			// startRequestAd call is needed.
			AdmobInitManager.getInstance().initSDK(ctx,"",null);
			return false;
		}else {
			mRequestBack = false;
			((Activity) ctx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loadBanner();
				}
			});
			return true;
		}
	}

	@Override
	public void startShowAd() {
		log(" startShowBannerAd");
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return;
		}
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Skipped when no request has created the banner yet; adSize dimensions are in dp
				// and are converted to pixels.
				if (mBanner != null) {
					RelativeLayout.LayoutParams mBannerLayoutParams = new RelativeLayout.LayoutParams(
							DensityUtils.dip2px(ctx, adSize.getWidth()), DensityUtils.dip2px(ctx, adSize.getHeight()));
					mBannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					mBannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					addAdView(mBanner, mBannerLayoutParams);
					log("bannerSize: w" +adSize.getWidth() + ", h: " + adSize.getHeight() );
				}
			}
		});
	}

	private AdSize getBannerSize() {
		AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 50);

		int screenOrientation = ctx.getResources().getConfiguration().orientation;
		// isPadSize is checked first, so a tablet gets the leaderboard in either orientation.
		if (isPadSize) {
			adSize = AdSize.LEADERBOARD;
		} else if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			adSize = AdSize.BANNER;
		}

		return adSize;
	}

	private AdListener bannerListener = new AdListener() {
		@Override
		public void onAdClicked() {
			log("onAdClicked");
			if (!mHasBannerClick) {
				mHasBannerClick = true;
				notifyClickAd();
			}
		}

		@Override
		public void onAdClosed() {
			log("Closed");
			notifyCloseAd();
		}

		@Override
		public void onAdFailedToLoad(LoadAdError adError) {
			if (isTimeOut) {
				return;
			}
			if (ctx == null || ((Activity) ctx).isFinishing()) {
				return;
			}
			if(mRequestBack)
				return;
			mRequestBack = true;
			reportRequestAd();
			log("FailedToLoad = " + adError.getCode());
			notifyRequestAdFail("FailedToLoad = " + adError.getCode());
			AdEventReporter.getInstance().reportErrorMsg(new AdEventReporter.ErrorMsg(adError.getCode(),adError.getMessage()));
			setRotaRequestTime();
		}

		@Override
		public void onAdImpression() {
			log("onAdImpression");
			// Unlike the adaptive adapter, no shown flag is kept, so onFinishClearCache never
			// sends a close notification.
			notifyShowAd();
		}

		@Override
		public void onAdLoaded() {
			if (isTimeOut) {
				return;
			}
			if (ctx == null || ((Activity) ctx).isFinishing()) {
				return;
			}
			if (mBanner == null)
				return;
			if(mRequestBack)
				return;
			mRequestBack = true;
			log("Loaded");
			mHasBannerClick = false;
			if(mBanner.getResponseInfo() != null)
			{
				mBannerLoadName = mBanner.getResponseInfo().getMediationAdapterClassName();
				// The response id becomes the creative id that onPaidEvent attaches for direct
				// AdMob fills.
				String crId = mBanner.getResponseInfo().getResponseId();
				log("creativeId:"+crId);
				setCreativeId(crId);
			}
			// Only direct AdMob fills set canReportData and report the request; failures always
			// report it.
			if(!TextUtils.equals(mBannerLoadName,AdmobHelper.ADMOB_ADAPTER_NAME))
			{
				canReportData = false;
			}else {
				canReportData = true;
				reportRequestAd();
				reportRequest();
			}
			AdEventReporter.getInstance().reportAdSuccess();
			notifyRequestAdSuccess();
			setRotaRequestTime();
		}

		@Override
		public void onAdOpened() {
			log("Opened");
			// Shares the flag with onAdClicked, so one click is notified per loaded banner.
			if (!mHasBannerClick) {
				mHasBannerClick = true;
				notifyClickAd();
			}
		}
	};

	private AdRequest getRequest(Context context) {
		return AdmobHelper.getInstance().getRequestWithBundle(context,null,adzConfig,mPid);
	}

	@Override
	public boolean isCacheRequest()
	{
		return false;
	}
}
