/*
 * Runs a MAX interstitial through the waterfall. startRequestAd checks the first configured id,
 * sets the "max" mediation provider and initializes the AppLovin SDK; loadAd then reuses or
 * creates the MaxInterstitialAd and attaches load, review and revenue listeners. A load success is
 * handled 200 ms later on the main looper, where the winning network, child placement and revenue
 * are resolved and data reporting is enabled only for AppLovin's own networks. Each paid
 * impression is priced, routed to a self or child-bidding price report, and followed two seconds
 * later by a fuller revenue record once the creative id is known. onFinishClearCache detaches the
 * listener and drops the ad, so the next load builds a fresh one.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import bidding.BiddingPriceManager;
import config.AdPlatConfig;
import config.AdzConfig2;
import config.VirIdsConfig;
import utils.IdMapper;
import listener.AdLoadListenerContext;
import utils.AdsRevenueReporter;
import utils.LogUtil;
import utils.MaxReportHelper;
import utils.PurchaseReportHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AppLovinMaxInterstitial extends InterstitialAdapterBase {

    public static final int ADPLAT_ID = 760;

    /**
     * Kept across requests; loadAd replaces it only when it is null or the placement id has
     * changed.
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * Placement id of the current interstitialAd, compared in loadAd and passed to the bidding
     * report helpers.
     */
    private String mPid;
    /**
     * Set on each load from the resolved child placement.
     */
    private VirIdsConfig mVirIds = null;
    /**
     * Cleared at the start of each request and filled only when the exchange network wins, in
     * setWFPlatformId.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    private static final String NETWORKNAME = "AppLovin";
    private static final String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";
    /**
     * Returned by getAdNetworkName; reset per request and set only for a priced fill.
     */
    private String adNetWorkName = "";
    /**
     * Revenue of the last loaded ad. It is reset to 0 before each load, so getSDKPrice returns 0
     * until a load succeeds.
     */
    private double ecpm = 0;
    /**
     * Child placement resolved on load; startShowAd saves the bidding price under it.
     */
    private String childPlacementId;

    public AppLovinMaxInterstitial(Context context, AdPlatConfig adPlatConfig, AdzConfig2 adzConfig, AdLoadListenerContext adLoadListener) {
        super(context, adPlatConfig, adzConfig, adLoadListener);
    }

    @Override
    public boolean isLoaded() {
        if (interstitialAd != null && interstitialAd.isReady()) {
            log(" isInterstitialReady true : ");
            return true;
        }
        return false;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (interstitialAd != null) {
            interstitialAd.setListener(null);
            interstitialAd = null;
        }
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    /**
     * Reports a bid price request for each bidding child placement.
     */
    public void reportChildBidRequest(){
        // Only entries whose bidding flag is 1 are reported, and a null or empty list reports
        // nothing. The constant 3 matches the value returned by getMediationType.
        List<VirIdsConfig> childAppLovinVirIds = adPlatConfig.admobPlatVirIds;
        if (childAppLovinVirIds != null && !childAppLovinVirIds.isEmpty()){
            Iterator<VirIdsConfig> it = childAppLovinVirIds.iterator();
            while (it.hasNext()){
                VirIdsConfig virIds = it.next();
                if (virIds.getBidding() == 1) {
                    reportBidPriceRequest(virIds.getPlatformId(), virIds.getAdzPlat(), virIds.getVirId(), 3, adPlatConfig.platId);
                }
            }
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        // Drops fields left by a previous exchange fill so that a later non-exchange winner does
        // not report them.
        if (extraReportParameter.size() > 0) {
            extraReportParameter.clear();
        }
        // Only the first comma-separated value is used, so "abc,def" gives pid "abc". An empty
        // adIdVals splits to one empty string, which the isEmpty check below rejects.
        String[] adIdValues = adPlatConfig.adIdVals.split(",");
        if (adIdValues.length < 1) {
            return false;
        }
        String pid = adIdValues[0];
        log("广告开始 pid : " + pid);
        if (TextUtils.isEmpty(pid)) {
            return false;
        }

        // The casts here and in the callbacks require ctx to be an Activity; a finishing Activity
        // aborts the request.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        setCreativeId("");
        adNetWorkName = "";
        // The provider is set on the SDK instance before initSDK, so it is in place before any
        // load.
        ApplovinSdkManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");
        // Returning true only means the request was started. The outcome arrives later through
        // loadAd's listener, or through notifyRequestAdFail if init fails.
        ApplovinSdkManager.getInstance().initSDK(ctx, "", new BaseInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                // Checked again because init may complete after the Activity has started
                // finishing.
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                log("onInitSucceed");
                loadAd(pid);
            }

            @Override
            public void onInitFail(Object o) {
                notifyRequestAdFail("init fail");
            }
        });
        return true;
    }

    private void loadAd(String pid) {
        // A new ad object is built only when none exists or the placement changed, and it is
        // registered with the Amazon bidding manager at creation.
        if (interstitialAd == null || !pid.equals(mPid)) {
            interstitialAd = new MaxInterstitialAd(pid, (Activity) ctx);
            AmazonBiddingManager.getInstance().addMaxAmazonInterstitial(ctx, adzConfig, interstitialAd);
        }
        mPid = pid;

        // Reset so that a failed load leaves getSDKPrice at 0 rather than the previous fill's
        // revenue.
        ecpm = 0;
        // Listeners are set again on every load, replacing those bound to a reused instance.
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                log(" onAdLoaded");

                // Success handling is posted 200 ms later. The timeout flag and the Activity state
                // are checked inside the runnable because either may change during the delay.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }
                        String name = "";
                        if (maxAd.getNetworkName() != null) {
                            name = maxAd.getNetworkName();
                        }
                        log(" Inter Loaded name : " + name+" pid "+maxAd.getNetworkPlacement());

                        // Resolves the child placement from the network name and network
                        // placement, then the matching virtual id config for it.
                        childPlacementId = MaxReportHelper.getInstance().getMaxBiddingReportPid(name, maxAd.getNetworkPlacement(), adzConfig, mPid);
                        mVirIds = MaxReportHelper.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);

                        ecpm = maxAd.getRevenue();
                        // A non-positive revenue marks a fill without a price; only priced fills
                        // record the filled value and the network name.
                        if (ecpm > 0) {
                            reportFilledValueEvent(name, childPlacementId);
                            adNetWorkName = name;
                        }
                        // Must run before the success notify so that canReportData and the
                        // exchange fields are already set.
                        setWFPlatformId(name);
                        notifyWFRequestAdSuccessWithTimeOut();
                    }
                },200);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                log(" onAdLoadFailed : " + maxError.getMessage());
                // Failures that arrive after a timeout or a finishing Activity are ignored;
                // otherwise the request is reported before the failure is notified.
                if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                reportRequestAd();
                notifyRequestAdFail(maxError.getMessage());
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                log(" onAdDisplayed ");
                notifyShowAd();
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                log(" onAdHidden ");
                notifyCloseAd();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                log(" onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                log(" onAdDisplayFailed :" + maxError.getMessage());
                notifyShowAdError(maxError.getCode(), maxError.getMessage());
            }
        });
        // The creative id stored here is read later by reportMaxValue.
        interstitialAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
        });
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                log("onAdRevenuePaid "+maxAd);
                if(maxAd!=null) {
                    // Only non-bidding requests store the impression price for the user value
                    // group.
                    double singleShowPrice = maxAd.getRevenue();
                    log("onAdRevenuePaid  singleShowPrice："+singleShowPrice );
                    if(!isBidding()) {
                        saveUserValueGroupPrice(singleShowPrice);
                    }
                    AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, maxAd.getRevenue());
                    String networkName = maxAd.getNetworkName();
                    // Impressions served by AppLovin or its exchange report their price directly;
                    // others go through BiddingPriceManager under the report pid.
                    boolean isSelfShow = false;
                    if(TextUtils.equals(networkName,NETWORKNAME_EXCHANGE) || TextUtils.equals(networkName,NETWORKNAME)){
                        isSelfShow = true;
                    }
                    boolean canReportPurchase = PurchaseReportHelper.canReportPurchase(maxAd.getRevenue(), PurchaseReportHelper.getAdzPlatByName(networkName), adzConfig.priceFilterMap);
                    String reportPid = AdReportPidHelper.getReportPid(maxAd,adzConfig,isBidding());
                    if (canReportPurchase && maxAd.getRevenue() > 0) {
                        // Revenue is scaled by 1,000,000 before IdMapper.toText, so 0.0025 becomes
                        // 2500.0 before conversion.
                        String price = IdMapper.toText(1000000 * (maxAd.getRevenue()));
                        if(isSelfShow){
                            reportAdvPrice(price,1);
                        }else{
                            BiddingPriceManager.getInstance().reportPrice(reportPid,price,mPid);
                        }
                        reportUnionAdvPrice(price);
                    }
                    // The revenue record is built and reported for every non-null ad, even when
                    // canReportPurchase is false; the flag is passed along with it.
                    AdsRevenueReporter.AdsRevenueBean adsRevenueBean = new AdsRevenueReporter.AdsRevenueBean(maxAd.getRevenue(),adPlatConfig.platId,adzConfig.adzCode,networkName);
                    adsRevenueBean.setPrecisionTypeStr(maxAd.getRevenuePrecision());
                    reportMaxValue(adsRevenueBean,isSelfShow,reportPid,canReportPurchase);
                }
            }
        });
        // Request time and the union request are recorded right after the load call, before any
        // callback arrives.
        interstitialAd.loadAd();
        setRotaRequestTime();
        reportUnionRequest();
    }
    /**
     * 上报针对max更多维度信息
     */
    private void reportMaxValue(AdsRevenueReporter.AdsRevenueBean data,boolean selfShow,String pid,boolean canReportPurchase){
        // Delayed two seconds on the main looper so that the creative ids are available.
        // creativeId is read when the runnable runs, not when it is posted.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                data.setCreativeIdPrimary(creativeId);
                // For self-served ads the primary and reported creative ids are the same;
                // otherwise the id comes from the bidding manager for the report pid.
                if(selfShow){
                    data.setCreativeId(creativeId);
                }else{
                    String crid = BiddingPriceManager.getInstance().getCreativeId(pid);
                    data.setCreativeId(crid);
                }
                AdsRevenueReporter.getInstance().reportMaxAppPurchase(data,canReportPurchase);
            }
        },2000);
    }
    private void setWFPlatformId(String name) {
        // The caller replaces a null name with an empty string, so the switch never receives null.
        // An exact "AppLovin" match enables reporting, "APPLOVIN_EXCHANGE" also tags the report as
        // a sub-platform of this platId, and any other name disables data reporting.
        switch (name) {
            case NETWORKNAME :
                canReportData = true;
                reportRequestAd();
                break;
            case NETWORKNAME_EXCHANGE :
                canReportData = true;
                extraReportParameter.put("platformId", 805);//805 exchange id
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                reportRequestAd();
                break;
            default:
                canReportData = false;
                break;
        }
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || (((Activity) ctx).isFinishing())) {
            return;
        }

        // The bidding price is saved under the child placement before the show is posted to the UI
        // thread.
        BiddingPriceManager.getInstance().saveBiddingPrice(this.childPlacementId,getAdPrice(),getLosePrice(),getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Readiness is checked again on the UI thread; an ad that is not ready is skipped
                // with no error notification.
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.showAd();
                }
            }
        });
    }

    @Override
    public double getSDKPrice() {
        // Negative revenue is reported as 0.
        return ecpm > 0 ? ecpm : 0;
    }

    @Override
    public String getAdNetworkName() {
        return adNetWorkName;
    }

    private void log(String msg) {
        String head = adPlatConfig.platId + "------Max Interstitial ";
        LogUtil.LogDByDebug(head + msg);
    }

    @Override
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }

    @Override
    public int getMediationType(){
        return 3;
    }

}
