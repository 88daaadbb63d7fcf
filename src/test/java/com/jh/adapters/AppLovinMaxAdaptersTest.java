/*
 * Runs the AppLovin MAX adapters (banner, interstitial and C2S interstitial) against AdInventory
 * fills and the SDK key set in the app's metadata. It checks the delays on load success and
 * revenue reports, and how the network that served a fill decides the reported platform, pid and
 * price. AdReportPidHelper is tested on its own: it picks a child pid from maxChildConfigs, and it
 * decides whether revenue is reported upward. For C2S it shows a load parked in MaxAdCache after a
 * timeout and then claimed by a new adapter.
 */
package com.jh.adapters;

import static com.jh.adapters.AdTestSupport.idle;
import static com.jh.adapters.AdTestSupport.idleFor;
import static com.jh.adapters.AdTestSupport.plat;
import static com.jh.adapters.AdTestSupport.reports;
import static com.jh.adapters.AdTestSupport.zone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import config.AdPlatConfig;
import config.VirIdsConfig;
import manager.ConfigManager;
import standin.AdInventory;

@RunWith(RobolectricTestRunner.class)
public class AppLovinMaxAdaptersTest {
    /**
     * Both the library's SDK manager and the SDK's own singleton are dropped, so each test starts
     * the SDK afresh.
     */
    private final AdTestSupport s = new AdTestSupport(ApplovinSdkManager.class, AppLovinSdk.class);
    /**
     * ev is the recorder's live list, so it grows as events arrive.
     */
    private final List<String> ev = s.listener.events;

    /** The SDK key in the app's manifest, and a fill of the network under the ad unit. */
    private AdInventory.Fill fill(String unit, String network, double revenue) {
        Bundle meta = new Bundle();
        meta.putString("applovin.sdk.key", "key1");
        // Every fill call puts the SDK key in the application's metadata before any load.
        s.activity.getApplicationInfo().metaData = meta;
        AdInventory.Fill f = AdInventory.put(unit);
        f.networkName = network;
        // The placement is the pid that later reports fall back on, so it is made unique per unit.
        f.placement = "p-" + unit;
        f.revenue = revenue;
        f.creativeId = "cr-" + unit;
        return f;
    }

    private static AdPlatConfig bidding(String platId, String adIdVals) {
        AdPlatConfig c = plat(platId, adIdVals);
        // bidding set to 1 marks the platform config as bidding.
        c.bidding = 1;
        return c;
    }

    private AppLovinBannerAdapter banner(AdPlatConfig c) {
        AppLovinBannerAdapter a = new AppLovinBannerAdapter(s.rootView, s.activity, c, zone("z", 0), s.listener);
        // Before the SDK is up, the first request only starts it and answers false; once it is up,
        // the helper goes straight to the loading request.
        if (!ApplovinSdkManager.getInstance().isInit()) {
            assertFalse(a.startRequestAd());
            idle();
        }
        assertTrue(a.startRequestAd());
        idle();
        return a;
    }

    @Test
    public void bannerStartsInitThenLoadsShowsAndReportsRevenueAsAppLovinOrUnderTheChildPid() {
        fill("u1", "AppLovin", 0.0025);
        AppLovinBannerAdapter a = banner(plat("760", "u1"));
        assertEquals("AppLovin", a.getAdNetworkName());
        // A single filled_value report is made at load time.
        assertEquals(1, reports("filled_value").size());
        a.startShowAd();
        idle();
        assertTrue(s.rootView.getChildAt(0) instanceof MaxAdView);
        s.rootView.getChildAt(0).performClick();
        assertTrue(reports("adv_price").get(0).contains("price=2500"));
        // The max_revenue report is held back; it appears only after the clock has run on 2000 ms.
        idleFor(2000);
        // For an AppLovin fill, creativeId and creativeIdPrimary both carry the fill's creative
        // id.
        assertTrue(reports("max_revenue").get(0).contains("creativeId=cr-u1, creativeIdPrimary=cr-u1"));

        fill("u2", "Google AdMob", 0.004);
        a.finish();
        a = banner(bidding("859", "u2"));
        assertEquals(0.004, a.getAdPrice(), 0);
        // A bidding banner served by Google AdMob has canReportData off; an exchange fill turns it
        // on, as the last test shows.
        assertFalse(a.canReportData);
        a.startShowAd();
        idle();
        // finish removed the first banner's view, so only the new one is attached.
        assertEquals(1, s.rootView.getChildCount());
        // A bidding fill reports child_price with the placement as pid and 0.004 scaled to 4000.
        assertTrue(reports("child_price").get(0).contains("pid=p-u2, price=4000, adUnitId=u2"));
        idleFor(2000);
        // For a network other than AppLovin, creativeId is empty and only creativeIdPrimary holds
        // the fill's id.
        assertTrue(reports("max_revenue").get(1).contains("creativeId=, creativeIdPrimary=cr-u2"));
        // The single click comes from the first banner; each load gives success and each show
        // gives show.
        assertEquals(List.of("success", "show", "click", "success", "show"), ev);
    }

    @Test
    public void maxInterstitialSucceeds200msAfterLoadShowsClosesAndReportsExchangeRevenueAs805() {
        fill("u1", "APPLOVIN_EXCHANGE", 0.001);
        AppLovinMaxInterstitial a = new AppLovinMaxInterstitial(s.activity, plat("760", "u1"), zone("z", 1), s.listener);
        assertTrue(a.startRequestAd());
        idle();
        // Success is held back: nothing is heard until 200 ms after the load.
        assertTrue(ev.isEmpty());
        idleFor(200);
        assertTrue(a.isLoaded());
        assertEquals("APPLOVIN_EXCHANGE", a.getAdNetworkName());
        a.startShowAd();
        idle();
        // An exchange fill is reported as platform 805, and 0.001 becomes price 1000.
        assertTrue(reports("adv_price").get(0).matches(".*platformId=805.*price=1000.*"));
        idleFor(2000);
        assertTrue(reports("max_revenue").get(0).contains("creativeId=cr-u1"));
        // The interstitial closes by itself after showing, so close follows show with no further
        // call.
        assertEquals(List.of("success", "show", "close"), ev);
    }

    @Test
    public void c2sInterstitialSucceedsWithItsEcpmAfter500msAndShowsAsARewardedVideo() {
        fill("u1", null, 0.02); // a fill that names no network
        MaxC2SInterstitialAdapter a = new MaxC2SInterstitialAdapter(s.activity, bidding("242", "u1"), zone("z", 1), s.listener);
        assertTrue(a.startRequestAd());
        idle();
        assertTrue(ev.isEmpty());
        // The C2S success arrives 500 ms after loading, with the fill's revenue as its price.
        idleFor(500);
        assertEquals(0.02, a.getAdPrice(), 0);
        a.startShowAd();
        idle();
        // A C2S interstitial shows with the full rewarded-video event sequence.
        assertEquals(List.of("success", "videoStarted", "videoCompleted", "rewarded", "videoClosed"), ev);
    }

    @Test
    public void c2sTimeoutParksTheRunningLoadAndANewAdapterTakesTheFinishedOneOver() {
        fill("u1", "AppLovin", 0.02);
        // The SDK is started first so both adapters' requests can load straight away.
        ApplovinSdkManager.getInstance().initSDK(s.activity, "", null);
        idle();
        MaxC2SInterstitialAdapter a1 = new MaxC2SInterstitialAdapter(s.activity, bidding("242", "u1"), zone("z", 1), s.listener);
        MaxC2SInterstitialAdapter a2 = new MaxC2SInterstitialAdapter(s.activity, bidding("242", "u1"), zone("z", 1), s.listener);
        assertTrue(a1.startRequestAd());
        a1.timeOut();
        a1.requestC2STimeOut();
        // a1 times out and finishes while its load is still running, so the load stays parked and
        // a2 sees a C2S load in progress.
        a1.finish();
        assertTrue(a2.isRequestingC2SInstanceAds());
        idleFor(500);
        assertFalse(a2.isRequestingC2SInstanceAds());
        // With the inventory empty, a2 can only be served by the parked ad.
        AdInventory.clear();
        assertTrue(a2.startRequestAd());
        idleFor(500);
        // The cache key joins unit, platform id, zone code and zone type ("u1", 242, "code-z", 1);
        // after a2 takes the ad over, the entry is gone.
        assertNull(MaxAdCache.getMaxAds("u1_242_code-z_1"));
        assertEquals(0.02, a2.getAdPrice(), 0);
        a2.startShowAd();
        idle();
        assertEquals("cr-u1", a2.creativeId);
        // Showing an ad taken over after a timeout makes one timeout_show report.
        assertEquals(1, reports("timeout_show").size());
        assertEquals(List.of("success", "videoStarted", "videoCompleted", "rewarded", "videoClosed"), ev);
    }

    @Test
    public void reportPidFollowsTheNetworkAndRevenueGoesUpForExactOrThreeNetworks() {
        AdInventory.Fill f = fill("u1", "BidMachine", 0.01);
        child(870, "bm02,x");
        // Child configs under parent 760 for zone z hold comma-separated virIds; BidMachine picks
        // the first part, bm02, and Amazon the second, amz.
        child(820, "slot,amz");
        assertEquals("bm02", AdReportPidHelper.getReportPid(new MaxAd("u1", f), zone("z", 2), false));
        f.networkName = "Amazon";
        assertEquals("amz", AdReportPidHelper.getReportPid(new MaxAd("u1", f), zone("z", 2), false));
        f.networkName = "Verve";
        // For Verve the pid is the placement with "2" appended; for Unity it is the placement
        // alone.
        assertEquals("p-u12", AdReportPidHelper.getReportPid(new MaxAd("u1", f), zone("z", 2), false));
        f.networkName = "Unity";
        assertEquals("p-u1", AdReportPidHelper.getReportPid(new MaxAd("u1", f), zone("z", 2), false));
        // Unity reports revenue upward only when the precision is exact, while Facebook, Amazon
        // and Google AdMob do so at every precision tried; a null ad never does.
        assertFalse(needUp(f, "Unity", "estimated"));
        assertTrue(needUp(f, "Unity", "exact"));
        assertTrue(needUp(f, "Facebook", "estimated"));
        assertTrue(needUp(f, "Amazon", "publisher_defined"));
        assertTrue(needUp(f, "Google AdMob", "undefined"));
        assertFalse(AdReportPidHelper.needUpRevenue(null));
    }

    private static void child(int platformId, String virId) {
        VirIdsConfig c = new VirIdsConfig();
        c.platformId = platformId;
        c.pPlatId = 760;
        c.adzId = "z";
        c.virId = virId;
        ConfigManager.getInstance().maxChildConfigs.put("c" + platformId, c);
    }

    private static boolean needUp(AdInventory.Fill f, String network, String precision) {
        // The helper changes the shared fill in place, so each call overrides the network and
        // precision left by the previous one.
        f.networkName = network;
        f.revenuePrecision = precision;
        return AdReportPidHelper.needUpRevenue(new MaxAd("u1", f));
    }

    @Test
    public void noFillFailsAndTheExchangeAddsItsReportParametersWhenBidding() {
        fill("u1", "APPLOVIN_EXCHANGE", 0.01);
        AppLovinBannerAdapter a = banner(bidding("859", "u1"));
        // A bidding banner filled by the exchange adds platformId 871 to its extra report
        // parameters and turns canReportData on.
        assertEquals(871, a.getExtraReportParameter().get("platformId"));
        assertTrue(a.canReportData);
        fill("u1", "AppLovin", 0.01);
        assertTrue(a.startRequestAd());
        idle();
        // A new request served by AppLovin clears the extra report parameters.
        assertTrue(a.getExtraReportParameter().isEmpty());
        banner(plat("760", "none"));
        AppLovinMaxInterstitial i = new AppLovinMaxInterstitial(s.activity, plat("760", "none"), zone("z", 1), s.listener);
        assertTrue(i.startRequestAd());
        idle();
        MaxC2SInterstitialAdapter c = new MaxC2SInterstitialAdapter(s.activity, bidding("242", "none"), zone("z", 1), s.listener);
        assertTrue(c.startRequestAd());
        idle();
        // The two u1 loads succeed. With no fill, the banner fails with 204, while both
        // interstitials fail with "No Fill".
        assertEquals(List.of("success", "success", "fail 204", "fail No Fill", "fail No Fill"), ev);
    }
}
