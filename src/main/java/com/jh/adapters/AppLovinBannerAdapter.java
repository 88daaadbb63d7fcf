/*
 * Wraps an AppLovin MAX banner view so the ad framework can request, show and clear it, and turns
 * MAX callbacks into the framework's notify and report calls. startRequestAd reads the ad unit id
 * and, once the SDK is initialized, builds a new MaxAdView with creative-id, load and revenue
 * listeners. It then sizes the banner and starts one load with auto-refresh stopped. The first
 * load or fail callback per request is forwarded, and the loaded network's name picks either the
 * bidding or the waterfall reporting path. startShowAd adds the view on the UI thread, and
 * onFinishClearCache detaches and destroys it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

import bidding.BiddingPriceManager;
import utils.DensityUtils;
import utils.IdMapper;
import config.AdPlatConfig;
import config.AdzConfig2;
import config.VirIdsConfig;
import constants.AdNetworkNames;
import listener.AdCallback;
import utils.AdsRevenueReporter;
import utils.LogUtil;
import utils.MaxReportHelper;
import utils.PurchaseReportHelper;

import java.util.HashMap;
import java.util.List;

public class AppLovinBannerAdapter extends AdAdapterBase {
    public static final int ADPLAT_C2S_ID = 859;//c2s的平台标识
    public static final int ADPLAT_ID = 760;//此平台的ID
    private static final String NETWORKNAME = "AppLovin";//adn网络标识
    /**
     * Second network name that, with NETWORKNAME, counts as the primary platform in revenue
     * reporting and gets fixed platform fields in setBidPlatformId and setWFPlatformId.
     */
    private static final String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";

    private MaxAdView bannerAdView;
    private String mPid;

    /**
     * Set by whichever of onAdLoaded or onAdLoadFailed comes first, so later callbacks for the
     * same request are ignored; reset to false at each startRequestAd.
     */
    private boolean isLoadBack;

    /**
     * Network name of the last filled ad. It starts empty and is only replaced by non-null names,
     * so the string switches in setBidPlatformId and setWFPlatformId never see null;
     * showBannerView also reads it to decide the AdMob margin.
     */
    private String mBannerLoadName = "";
    /**
     * Filled only when a load reports revenue above zero; otherwise getAdNetworkName returns the
     * empty string set at request start.
     */
    private String adNetWorkName = "";
    private double ecpm = 0;
    /**
     * Pixel height computed in startRequestAd from the adaptive dp height and used by
     * showBannerView for the layout.
     */
    private int mBannerHeight;

    /**
     * Cleared at each request and filled by setBidPlatformId or setWFPlatformId;
     * getExtraReportParameter hands out this same map.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    /**
     * Looked up in onAdLoaded from childPlacementId; when null, setBidPlatformId turns off bidding
     * reports for non-primary networks and adds no child fields.
     */
    private VirIdsConfig mVirIds = null;
    /**
     * Mapped from the filled network and its placement in onAdLoaded, and used as the key when
     * startShowAd saves the bidding price.
     */
    private String childPlacementId;

    public AppLovinBannerAdapter(ViewGroup viewGroup, Context context, AdPlatConfig platConfig, AdzConfig2 adzConfig, AdCallback callback) {
        super(viewGroup, context, platConfig, adzConfig, callback);
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public int getMediationType() {
        return 3;
    }

    //1、回调成员变量部分
    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public double getSDKPrice() {
        // A zero or negative revenue from the SDK is reported as 0.
        if (ecpm > 0) {
            return ecpm;   //adn实际请求回来的价格
        }
        return 0;
    }

    //2.请求广告相关
    @Override
    public boolean startRequestAd() {
        // Only the first comma-separated value is used as the MAX unit id. An empty config splits
        // into one empty element, which the isEmpty check below rejects.
        String[] params = adPlatConfig.adIdVals.split(",");
        if (params.length < 1) {
            return false;
        }
        mPid = params[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // ctx has to be an Activity, as the casts here and the MaxAdView constructor need it.
        if (ctx == null || ((Activity) ctx).isFinishing()) return false;
        // If the SDK is not yet initialized, initialization starts with the "max" mediation
        // provider and this request returns false; the load happens on a later call after init has
        // finished.
        if (!ApplovinSdkManager.getInstance().isInit()) {
            ApplovinSdkManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");
            //初始化sdk
            ApplovinSdkManager.getInstance().initSDK(ctx, "",null);
            return false;
        }
        // Per-request state is reset before the new view is built, so the creative id, price and
        // extras of an earlier fill don't carry into this request's reports.
        setCreativeId("");
        isLoadBack = false;
        ecpm = 0;
        adNetWorkName = "";
        extraReportParameter.clear();
        bannerAdView = new MaxAdView(mPid, (Activity) ctx);

        // The creative id stored here is read later by reportMaxValue, after its delay.
        bannerAdView.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
        });
        bannerAdView.setListener(new MaxAdViewAdListener() {
            public void onAdLoaded(final MaxAd ad) {
                log(" Banner onAdLoaded : ");
                // Drops a load callback that arrives after onFinishClearCache has nulled the view.
                if (bannerAdView == null) return;
                if (isLoadBack) {
                    return;
                }
                isLoadBack = true;
                if (ad.getNetworkName() != null) {
                    mBannerLoadName = ad.getNetworkName();
                }
                log(" Banner Loaded name : " + mBannerLoadName
                        + " pid " + ad.getNetworkPlacement());
                childPlacementId = MaxReportHelper.getInstance().getMaxBiddingReportPid(mBannerLoadName, ad.getNetworkPlacement(), adzConfig, mPid);
                mVirIds = MaxReportHelper.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);
                // getRevenue is the price passed to notifyRequestAdSuccess in bidding. The network
                // name is recorded for a priced fill, together with the filled-value event.
                ecpm = ad.getRevenue();
                if (ecpm > 0) {
                    reportFilledValueEvent(mBannerLoadName, childPlacementId);
                    adNetWorkName =    mBannerLoadName;
                }
                // In bidding mode the revenue is passed on as the bid price; the waterfall path
                // notifies success without a price.
                if (isBidding()) {
                    setBidPlatformId(mBannerLoadName); //设置融合平台名称
                    notifyRequestAdSuccess(ecpm);
                    reportUnionBidRequestSuccess(ecpm);  //联运融合
                } else {
                    setWFPlatformId(mBannerLoadName); //设置融合平台名称
                    notifyRequestAdSuccess();
                }
            }

            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                log(" Banner onAdLoadFailed code: " + error.getCode() + " msg: " + error.getMessage());
                if (isLoadBack) {
                    return;
                }
                isLoadBack = true;
                // In waterfall mode a failed request is counted here; a successful one is counted
                // in setWFPlatformId, and only for the two primary network names.
                if (!isBidding()) {
                    reportRequestAd();   //自有平台 请求打点
                }
                notifyRequestAdFail(error.getCode() + "");
            }

            public void onAdDisplayed(final MaxAd ad) {
                log(" Banner onAdDisplayed : ");
            }

            public void onAdHidden(final MaxAd ad) {
                log(" Banner onAdHidden : ");
                // Hiding the banner is reported as a close.
                notifyCloseAd();
            }

            public void onAdClicked(final MaxAd ad) {
                log(" Banner onAdClicked : ");
                notifyClickAd();
            }

            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                log(" Banner onAdDisplayFailed : ");
                notifyShowAdError(error.getCode(), error.getMessage());
            }

            public void onAdCollapsed(final MaxAd ad) {
                log(" Banner onAdCollapsed : ");
            }

            public void onAdExpanded(final MaxAd ad) {
                log(" Banner onAdExpanded : ");
            }
        });
        bannerAdView.setRevenueListener(new MaxAdRevenueListener() {

            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                log("onAdRevenuePaid " + maxAd);
                if (maxAd != null) {
                    // Every paid impression goes to ecpmCallBack with its raw revenue, whatever
                    // the price filter decides.
                    AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, maxAd.getRevenue());
                    String adNetWorkName = maxAd.getNetworkName();
                    // canReport comes from the network's price filter in adzConfig; it gates the
                    // price reports below and is also passed into the revenue record.
                    boolean canReport = PurchaseReportHelper.canReportPurchase(maxAd.getRevenue(),
                            PurchaseReportHelper.getAdzPlatByName(adNetWorkName), adzConfig.priceFilterMap);
                    boolean primaryPlatform = TextUtils.equals(adNetWorkName, NETWORKNAME) || TextUtils.equals(adNetWorkName, NETWORKNAME_EXCHANGE);
                    String pidStr = AdReportPidHelper.getReportPid(maxAd, adzConfig,isBidding());
                    if (canReport && maxAd.getRevenue() > 0) {
                        // MAX revenue is per impression, so it is scaled by 1,000,000 before
                        // conversion; for example 0.0025 becomes 2500.0 before IdMapper.toText.
                        double revenue = maxAd.getRevenue() * 1000000;
                        String price = IdMapper.toText(revenue);
                        // The two primary network names report through reportAdvPrice; any other
                        // network reports through BiddingPriceManager under pidStr.
                        if (primaryPlatform) {
                            reportAdvPrice(price, 1);
                        } else {
                            BiddingPriceManager.getInstance().reportPrice(pidStr, price, mPid);
                        }
                        reportUnionAdvPrice(price);
                    }
                    // The revenue record is built and sent after a delay even when canReport is
                    // false; that flag travels with it.
                    AdsRevenueReporter.AdsRevenueBean adsRevenueBean = new AdsRevenueReporter.AdsRevenueBean(maxAd.getRevenue(), adPlatConfig.platId, adzConfig.adzCode, adNetWorkName);
                    adsRevenueBean.setPrecisionTypeStr(maxAd.getRevenuePrecision());
                    reportMaxValue(adsRevenueBean, primaryPlatform, pidStr, canReport);
                }
            }
        });
        // In portrait the adaptive height is for the activity's full width. In landscape it is for
        // a 360 dp width, the same width showBannerView gives the view, and the dp height is
        // converted to pixels.
        int height;
        if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            height = MaxAdFormat.BANNER.getAdaptiveSize((Activity) ctx).getHeight();
        } else {
            height = MaxAdFormat.BANNER.getAdaptiveSize(360, ctx).getHeight();
        }
        mBannerHeight = AppLovinSdkUtils.dpToPx(ctx, height);
        bannerAdView.setExtraParameter("adaptive_banner", "true");
        AmazonBiddingManager.getInstance().addMaxAmazonBanner(ctx, adzConfig, bannerAdView);

        if(isBidding()){
            reportChildBidRequest();
            reportUnionBidRequest();
        }else {
            reportUnionRequest(); //联运请求 与回调相关
        }
        // Auto-refresh is stopped, with immediate pausing allowed, before the load is started.
        stopBannerRefresh();
        if (bannerAdView == null) {
            return false;
        }
        bannerAdView.loadAd(); //请求
        setRotaRequestTime();
        return true;   //返回请求是否成功
    }

    /**
     * 通知服务器子平台竞价信息
     */
    public void reportChildBidRequest() {
        // Sends one bid-request report for each child id whose bidding flag is 1; does nothing
        // when the list is null or empty.
        List<VirIdsConfig> admobPlatVirIds = adPlatConfig.admobPlatVirIds;
        if (admobPlatVirIds == null || admobPlatVirIds.isEmpty()) {
            return;
        }
        for (VirIdsConfig virIds : admobPlatVirIds) {
            if (virIds.getBidding() == 1) {
                reportBidPriceRequest(virIds.getPlatformId(), virIds.getAdzPlat(), virIds.getVirId(), 3, adPlatConfig.platId);
            }
        }
    }

    /**
     * Posts the revenue record to the main thread after 2000 ms, by which time the creative ids
     * can be set. Primary networks take this adapter's creativeId as both ids; others take the id
     * that BiddingPriceManager holds under pidStr.
     */
    private void reportMaxValue(AdsRevenueReporter.AdsRevenueBean adsRevenueBean, boolean primaryPlatform, String pidStr, boolean canReport){
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adsRevenueBean.setCreativeIdPrimary(creativeId);
                if (primaryPlatform) {
                    adsRevenueBean.setCreativeId(creativeId);
                } else {
                    adsRevenueBean.setCreativeId(BiddingPriceManager.getInstance().getCreativeId(pidStr));
                }
                AdsRevenueReporter.getInstance().reportMaxAppPurchase(adsRevenueBean, canReport);
            }
        }, 2000);
    }

    /**
     * Called before each load so the banner does not refresh on its own.
     */
    private void stopBannerRefresh() {
        if (bannerAdView != null) {
            bannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            bannerAdView.stopAutoRefresh();
        }
    }

    /**
     * Primary name: data is reported with no extras. Exchange name: fixed platform fields are
     * added. Any other name: canReportData is false, and canReportBidding follows mVirIds.bidding,
     * with the child fields taken from mVirIds.
     */
    private void setBidPlatformId(String netWorkName) {
        switch (netWorkName){
            case NETWORKNAME:{
                canReportData = true;
                break;
            }
            case NETWORKNAME_EXCHANGE:{
                canReportData = true;
                extraReportParameter.put("platformId", 871);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                break;
            }
            default:{
                canReportData = false;
                if (mVirIds == null) {
                    canReportBidding = false;
                    return;
                }
                if (mVirIds.bidding == 1) {
                    canReportBidding = true;
                } else {
                    canReportBidding = false;
                }
                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                break;
            }
        }
    }

    /**
     * Waterfall counterpart: only the two primary names count the request through reportRequestAd;
     * for any other network canReportData is false and no extras are added.
     */
    private void setWFPlatformId(String netWorkName) {
        switch (netWorkName){
            case NETWORKNAME:{
                canReportData = true;
                reportRequestAd();
                break;
            }
            case NETWORKNAME_EXCHANGE:{
                canReportData = true;
                extraReportParameter.put("platformId", 805);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                reportRequestAd();
                break;
            }
            default:{
                canReportData = false;
                break;
            }
        }
    }

    //3.展示广告相关

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) return; //判断 ctx是否存在 在主线程内调用广告
        //保存竞价价格信息
        BiddingPriceManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBannerView();
            }
        });

    }

    private void showBannerView() {
        RelativeLayout.LayoutParams layoutParams;
        // In portrait the view spans the parent width; in landscape it is 360 dp wide, matching
        // the width used for the adaptive height.
        if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBannerHeight);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(ctx, 360.0f), mBannerHeight);
        }

        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // AdMob fills get an extra bottom margin, compared without regard to case.
        if (AdNetworkNames.ADMOB.equalsIgnoreCase(mBannerLoadName) || AdNetworkNames.GOOGLE_ADMOB.equalsIgnoreCase(mBannerLoadName)) {
            layoutParams.bottomMargin = PurchaseReportHelper.getAdmobBannerBottomMargin();
        }
        // Rechecked on the UI thread because the view may have been cleared after startShowAd
        // posted this runnable.
        if (bannerAdView == null) return;
        addAdView(bannerAdView, layoutParams); //展示
        notifyShowAd();   //展示成功回调
    }

    @Override
    public void onFinishClearCache() {//清除自己缓存的广告
        // The view leaves the container first, and its listener is removed before destroy so no
        // more callbacks reach this adapter.
        if (rootView != null && bannerAdView != null) {
            rootView.removeView(bannerAdView);
        }
        if (bannerAdView != null) {
            bannerAdView.setListener(null);
            bannerAdView.destroy();
            bannerAdView.removeAllViews();
            bannerAdView = null;
        }
    }

    @Override
    public void onPause() {
        if (bannerAdView != null) {
            // Pausing only hides the view; onResume makes it visible again.
            bannerAdView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.VISIBLE);
        }
    }

    private void log(String msg) {
        // The log prefix marks bidding (C2S) and waterfall requests apart.
        msg = isBidding() ? adPlatConfig.platId + "------Max C2S Banner " + msg : adPlatConfig.platId + "------Max Banner " + msg;
        LogUtil.LogDByDebug(msg);
    }
}
