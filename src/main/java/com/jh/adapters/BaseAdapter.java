/*
 * Holds an adapter's configs, its listener and its bidding state. Subclasses implement
 * startRequestAd and startShowAd and override the no-op hooks. The notify methods record a price,
 * where one is given, before calling the listener. report builds every analytics event from the
 * adapter's platform and zone, the subclass extras and the event's own pairs. timeOut sets a flag
 * that notifyWFRequestAdSuccessWithTimeOut checks, and win or loss notices are sent on a
 * background thread.
 */
package com.jh.adapters;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import bid.BidRequest;
import bid.BidResult;
import config.AdPlatConfig;
import config.AdzConfig2;
import listener.AdCallback;
import utils.AdEventReporter;
import utils.IdMapper;
import utils.LogUtil;

/**
 * What the banner, interstitial and rewarded adapter bases share: the configs, the caller's
 * listener, the request state, the bidding state and the reports. The mediation core drives an
 * adapter through the public methods; each notify* hands one event to its listener.
 */
public abstract class BaseAdapter {
    /** The macro of a win or loss URL that the price fills in. */
    public static final String AUCTION_PRICE = "${AUCTION_PRICE}";

    protected Context ctx;
    protected AdPlatConfig adPlatConfig;
    protected AdzConfig2 adzConfig;
    protected final AdCallback listener;
    /**
     * volatile, so a write made by timeOut is seen when another thread later reads the flag.
     */
    protected volatile boolean isTimeOut;
    /**
     * Gates only the request_ad, request and adv_price reports; the other reports ignore it.
     */
    protected boolean canReportData = true;
    /**
     * Gates only union_bid_request_success.
     */
    protected boolean canReportBidding = true;
    /**
     * Goes into every report, so events sent before setCreativeId carry "".
     */
    protected String creativeId = "";
    protected boolean isPadSize;
    /**
     * Set only by notifyBidPrice and notifyRequestAdSuccess(double); otherwise it stays 0.
     */
    private double adPrice;
    /**
     * Set by receiveBidResult: 0 after a win, or the winning price after a loss.
     */
    private double losePrice;
    private String losePlat = "";
    /**
     * Epoch milliseconds from setRotaRequestTime; 0 until that is called.
     */
    private long rotaRequestTime;

    protected BaseAdapter(Context ctx, AdPlatConfig adPlatConfig, AdzConfig2 adzConfig, AdCallback listener) {
        this.ctx = ctx;
        this.adPlatConfig = adPlatConfig;
        this.adzConfig = adzConfig;
        this.listener = listener;
        // A smallest screen width of 600dp or more counts as pad size; a null context gives false.
        isPadSize = ctx != null && ctx.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public abstract boolean startRequestAd();

    public abstract void startShowAd();

    public boolean isLoaded() {
        return false;
    }

    public void onFinishClearCache() {
    }

    public void requestTimeOut() {
    }

    public void requestC2STimeOut() {
    }

    public boolean isRequestingC2SInstanceAds() {
        return false;
    }

    public BidRequest preLoadBid() {
        return null;
    }

    public boolean isPreLoadBid() {
        return false;
    }

    public void onBidResult(BidResult result) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public boolean isCacheRequest() {
        return true;
    }

    public String getAdNetworkName() {
        return "";
    }

    public int getMediationType() {
        return 0;
    }

    /**
     * These entries are merged into every report after the fixed keys, so an entry named platId
     * here replaces the fixed value. The event's own pairs can in turn replace these.
     */
    public HashMap<String, Object> getExtraReportParameter() {
        return new HashMap<>();
    }

    public double getSDKPrice() {
        return 0;
    }

    public boolean isCanReportWFUserValueGroup() {
        return true;
    }

    /** The caller's request timeout: late SDK results are dropped from here on. */
    public void timeOut() {
        // The flag is set before the subclass hook runs, so the hook and any later
        // notifyWFRequestAdSuccessWithTimeOut already see it; nothing in this class clears it.
        isTimeOut = true;
        requestTimeOut();
    }

    /** Ends the request and clears the adapter's cached ad. */
    public void finish() {
        onFinishClearCache();
    }

    public boolean isBidding() {
        // Only a bidding value of 1 gives true; any other value gives false.
        return adPlatConfig.bidding == 1;
    }

    public double getAdPrice() {
        return adPrice;
    }

    public double getLosePrice() {
        return losePrice;
    }

    public String getLosePlat() {
        return losePlat;
    }

    public long getRotaRequestTime() {
        return rotaRequestTime;
    }

    /** The auction's outcome: the price and platform that this adapter's bid lost to, if any. */
    public void receiveBidResult(boolean isWin, double price, String losePlat, Map<String, Object> info) {
        // A win clears losePrice to 0. A loss keeps the price, so a loss at 1.5 stores 1.5. The
        // report carries the price in both cases.
        this.losePrice = isWin ? 0 : price;
        // A null losePlat becomes "".
        this.losePlat = isWin || losePlat == null ? "" : losePlat;
        report("bid_result", "win", isWin, "price", price);
    }

    protected void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    protected void setRotaRequestTime() {
        rotaRequestTime = System.currentTimeMillis();
    }

    protected String getPlatAdzCodeAdzTypeKey() {
        // For example, platId 101, adzCode "home" and adzType 2 give "101_home_2".
        return adPlatConfig.platId + "_" + adzConfig.adzCode + "_" + adzConfig.adzType;
    }

    protected void notifyBidPrice(double price) {
        // The price is stored before the listener runs, so the listener can already read it
        // through getAdPrice.
        adPrice = price;
        listener.onBidPrice(this, price);
    }

    protected void notifyRequestAdSuccess() {
        listener.onRequestSuccess(this);
    }

    protected void notifyRequestAdSuccess(double price) {
        adPrice = price;
        notifyRequestAdSuccess();
    }

    protected void notifyWFRequestAdSuccessWithTimeOut() {
        // After timeOut the success is dropped silently, and no failure is sent in its place.
        if (!isTimeOut) {
            notifyRequestAdSuccess();
        }
    }

    protected void notifyRequestAdFail(String msg) {
        listener.onRequestFail(this, msg);
    }

    protected void notifyShowAd() {
        listener.onShow(this);
    }

    protected void notifyShowAdError(int code, String msg) {
        listener.onShowError(this, code, msg);
    }

    protected void notifyClickAd() {
        listener.onClick(this);
    }

    protected void notifyCloseAd() {
        listener.onClose(this);
    }

    /** Sends the win or the loss URL, with the price filled in, as an HTTP GET off the main thread. */
    protected void notifyDisplayWinner(boolean isWin, String nurl, String lurl, double price, String losePlat) {
        String url = isWin ? nurl : lurl;
        // A null or empty chosen URL means nothing is sent.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Every occurrence of the macro is replaced with the price as IdMapper.toText renders it.
        String target = url.replace(AUCTION_PRICE, IdMapper.toText(price));
        // The request runs on a new thread because Android does not allow network calls on the
        // main thread; the caller never learns the outcome.
        new Thread(() -> {
            try {
                // openConnection defaults to GET. getResponseCode sends the request, and the
                // response body is never read.
                HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
                LogUtil.LogDByDebug("display winner notice " + connection.getResponseCode() + " " + target);
                connection.disconnect();
            } catch (IOException e) {
                // A failed notice is only logged and is not retried.
                LogUtil.LogDByDebug("display winner notice failed " + target + " " + e);
            }
        }).start();
    }

    protected void reportRequestAd() {
        if (canReportData) {
            report("request_ad");
        }
    }

    protected void reportRequest() {
        if (canReportData) {
            report("request");
        }
    }

    protected void reportAdvPrice(String price, int priceType) {
        if (canReportData) {
            report("adv_price", "price", price, "priceType", priceType);
        }
    }

    protected void reportFilledValueEvent(String networkName, String placementId) {
        report("filled_value", "network", networkName, "pid", placementId);
    }

    protected void reportUnionRequest() {
        report("union_request");
    }

    protected void reportUnionBidRequest() {
        report("union_bid_request");
    }

    protected void reportUnionBidRequestSuccess(double price) {
        if (canReportBidding) {
            report("union_bid_request_success", "price", price);
        }
    }

    protected void reportUnionAdvPrice(String price) {
        report("union_adv_price", "price", price);
    }

    protected void reportBidPriceRequest(int platformId, int adzPlat, String virId, int isSubPlat, String pPlatId) {
        report("bid_price_request", "platformId", platformId, "adzPlat", adzPlat, "virId", virId,
                "isSubPlat", isSubPlat, "pPlatId", pPlatId);
    }

    protected void saveUserValueGroupPrice(double price) {
        report("user_value_group_price", "price", price);
    }

    protected void adsOnAdTimeOutShowNewEvent(int delay) {
        report("timeout_show", "delay", delay);
    }

    /** One report: the adapter's platform, zone, creative and extra parameters, then the given pairs. */
    private void report(String event, Object... pairs) {
        // Insertion order holds: fixed keys, then extras, then pairs, with later puts replacing
        // earlier ones.
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("platId", adPlatConfig.platId);
        values.put("adzCode", adzConfig.adzCode);
        values.put("adzType", adzConfig.adzType);
        values.put("creativeId", creativeId);
        Map<String, Object> extra = getExtraReportParameter();
        // A null from an overridden getExtraReportParameter is skipped.
        if (extra != null) {
            values.putAll(extra);
        }
        // Pairs are read as key then value, and an odd trailing key is dropped: ("a", 1, "b") adds
        // only a=1.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            values.put(String.valueOf(pairs[i]), pairs[i + 1]);
        }
        AdEventReporter.getInstance().reportEvent(event, values);
    }
}
