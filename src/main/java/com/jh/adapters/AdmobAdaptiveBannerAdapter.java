/*
 * Loads an AdMob anchored adaptive banner for one ad slot and passes its load, click, impression,
 * close and paid events to the base adapter's notify and report methods. startRequestAd clears the
 * load flags, takes the first comma-separated ad unit id and asks AdmobInitManager to initialise.
 * On success, reqAd builds and loads the AdView on the UI thread and records the banner height.
 * startShowAd then attaches the view using that height, so it relies on reqAd having run. The
 * shared listener uses mRequestBack so that only the first load result of each request counts, and
 * isloaded and isShowed feed isLoaded and onFinishClearCache.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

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

public class AdmobAdaptiveBannerAdapter extends AdAdapterBase
{
	public static final int ADPLAT_ID = 108;
	private AdView mBanner = null;
	private String mPid;
	/**
	 * Set by the first click or open, and cleared on each successful load, so each loaded banner
	 * notifies at most one click.
	 */
	private boolean mHasBannerClick = false;
	/**
	 * Cleared when a request starts and set by the first load or failure callback; any later
	 * result for the same request is ignored.
	 */
	private boolean mRequestBack = false;
	/**
	 * Mediation adapter class name of the loaded response; equality with
	 * AdmobHelper.ADMOB_ADAPTER_NAME selects the direct-AdMob reporting path.
	 */
	private String mBannerLoadName="";
	/**
	 * Height in pixels of the size chosen in reqAd; startShowAd uses it for the layout height.
	 */
	private int mBannerHeight;
	private boolean isloaded = false;
	private boolean isShowed = false;

	public AdmobAdaptiveBannerAdapter(ViewGroup adViewGroup, Context context,
									  AdPlatConfig adPlatConfig, AdzConfig2 adzConfig, AdCallback adCallback) {
		super(adViewGroup, context, adPlatConfig, adzConfig, adCallback);
	}

	@Override
	public void requestTimeOut() {
	}
	
	private void log(String log){

		String tag = adPlatConfig.platId+ "------Admob Banner ";
		LogUtil.LogDByDebug(tag+log);
	}

	@Override
	public boolean isLoaded() {
		return isloaded;
	}

	@Override
	public void onFinishClearCache() {
		if (rootView != null && mBanner != null) {
			rootView.removeView(mBanner);
		}
		// The banner is destroyed whether or not it was shown; close is notified only after an
		// impression.
		if (mBanner != null) {
			mBanner.setAdListener(null);
			mBanner.destroy();
			mBanner = null;
			if (isShowed) {
				isShowed = false;
				notifyCloseAd();
			}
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


	/**
	 * Caps the pixel width at 1536 and converts it to dp before asking the SDK for a size. For
	 * example, 1080 px at density 2.75 gives 392 dp, and 2000 px at density 2 is capped to 1536
	 * and gives 768 dp.
	 */
	private AdSize getAdSize(int deviceWidth) {
		WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float widthPixels = deviceWidth > 1536 ? 1536 : deviceWidth;
		float density = outMetrics.density;
		int adWidth = (int) (widthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, adWidth);
	}


	@Override
	public boolean startRequestAd() {

		isloaded = false;
		isShowed = false;

		// "a,b" yields mPid "a"; an empty adIdVals splits to one empty element, so the isEmpty
		// check rejects it.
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
		// ctx is cast to Activity here and in reqAd, so it must be an Activity.
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}
		log("start request");
		// Reset before loading so the listener accepts the result of this new request.
		mRequestBack = false;
		AdmobInitManager.getInstance().initSDK(ctx, "", new BaseInitManager.InitListener() {
			@Override
			public void onInitSucceed(Object o) {
				reqAd();
			}
			@Override
			public void onInitFail(Object o) {
			}
		});
		// True only means initialisation was requested; the load outcome arrives later through
		// bannerListener.
		return true;
	}

	private void reqAd() {
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A new AdView is created for every request; onFinishClearCache destroys the
				// previous one.
				mBanner = new AdView(ctx);
				//OnPaidEventListener 监听广告付费事件
				mBanner.setOnPaidEventListener(new OnPaidEventListener() {
					@Override
					public void onPaidEvent(AdValue adValue) {
						if(adValue != null){
							// Micros are divided by 1,000,000, so 2,500 micros is reported as
							// 0.0025.
							AdsRevenueReporter.AdsRevenueBean reportItem = new AdsRevenueReporter.AdsRevenueBean(adValue.getValueMicros()/1000000.0, adPlatConfig.platId, adzConfig.adzCode,mBannerLoadName);
							reportItem.setPrecisionType(adValue.getPrecisionType());
							if(TextUtils.equals(mBannerLoadName, AdmobHelper.ADMOB_ADAPTER_NAME))
							{
								reportItem.setCreativeId(creativeId);
							}
							boolean canReport = AdsRevenueReporter.getInstance().canReportAdmobPurchase(reportItem);
							if(!canReport)
								return;

							// Zero or negative values pass into the revenue gate but go no
							// further.
							if(adValue.getValueMicros() <= 0){
								return;
							}
							//第三方数据上报
							String valueStr = IdMapper.toText(adValue.getValueMicros());
							// Direct AdMob revenue goes through reportAdvPrice. Mediated revenue
							// is sent with the slot's show id when one exists, and otherwise
							// stored per slot through saveShowPrice.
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
				AdSize adSize;
				// Portrait sizes the banner from the screen width; any other orientation uses a
				// fixed 360 dp width, matching the 360 dp layout width in startShowAd.
				int screenOrientation = ctx.getResources().getConfiguration().orientation;
				if(screenOrientation == Configuration.ORIENTATION_PORTRAIT)
				{
					//竖屏
					int width = DensityUtils.getScreenWidth(ctx);
					adSize = getAdSize(width);
				}else {
					adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, 360);
				}
				mBanner.setAdSize(adSize);
				mBanner.setAdListener(bannerListener);
				mBanner.loadAd(getRequest(ctx));
				// Computed when the request starts, before the load callback, so the height is
				// ready for startShowAd.
				mBannerHeight = adSize.getHeightInPixels(ctx);
				setRotaRequestTime();
			}
		});

	}

	@Override
	public void startShowAd() {

		RelativeLayout.LayoutParams mBannerLayoutParams;

		int screenOrientation = ctx.getResources().getConfiguration().orientation;
		// Portrait spans the parent width; otherwise the banner is 360 dp wide and centred in the
		// parent.
		if(screenOrientation == Configuration.ORIENTATION_PORTRAIT)
		{
			mBannerLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
		}else {
			mBannerLayoutParams = new RelativeLayout.LayoutParams(
					DensityUtils.dip2px(ctx, 360.0F), mBannerHeight);

			mBannerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
					RelativeLayout.TRUE);
		}

		addAdView(mBanner, mBannerLayoutParams);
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
			// Results that arrive after the base class flags a timeout are dropped without
			// notifying.
			if (isTimeOut) {
				return;
			}
			if (ctx == null || ((Activity) ctx).isFinishing()) {
				return;
			}
			if(mRequestBack)
				return;
			mRequestBack = true;
			// A failure reports the request even when the banner would have been mediated, unlike
			// onAdLoaded.
			reportRequestAd();
			log("FailedToLoad = " + adError.getCode());
			notifyRequestAdFail("FailedToLoad = " + adError.getCode());
			AdEventReporter.getInstance().reportErrorMsg(new AdEventReporter.ErrorMsg(adError.getCode(),adError.getMessage()));
			setRotaRequestTime();
		}

		@Override
		public void onAdImpression() {
			log("onAdImpression");
			notifyShowAd();
			// Marks the banner as shown so onFinishClearCache sends a close notification.
			isShowed = true;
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
			}
			// canReportData is true only for direct AdMob fills, and only those report the request
			// here.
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
			isloaded = true;
		}

		@Override
		public void onAdOpened() {
			log("Opened");
			// Shares the click flag with onAdClicked, so an open after a click is not notified
			// again.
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
