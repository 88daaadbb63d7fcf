/*
 * Runs the AdMob banner and adaptive banner adapters against ads stocked in AdInventory. It covers
 * lazy SDK start on the first request, listener events, where the banner view is placed and how
 * big it is, and the revenue reports. A fill from AdMob's own adapter reports adv_price; a fill
 * from any other network reports show_price under the show id that ReportManager holds.
 * AdmobInitManager is checked for how its start-up handles mediation init and child-directed
 * tagging.
 */
package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;

import com.adv.core.AdsManager;
import com.google.ads.ReportManager;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import common.PreferenceHelper;
import config.AdzConfig2;
import manager.ConfigManager;
import standin.AdInventory;
import utils.DensityUtils;
import utils.PrivacyUtil;

@RunWith(RobolectricTestRunner.class)
public class AdmobAdaptersTest {
    /**
     * AdmobInitManager's singleton is dropped along with the core managers, so each test starts
     * with the SDK uninitialised.
     */
    private final AdTestSupport t = new AdTestSupport(AdmobInitManager.class);

    private AdmobBannerAdapter banner(String adIdVals) {
        return new AdmobBannerAdapter(t.rootView, t.activity, AdTestSupport.plat("108", adIdVals),
                AdTestSupport.zone("z1", 0), t.listener);
    }

    /** Starts the SDK with a first request, which answers false, then loads. */
    private AdmobBannerAdapter loadedBanner(String network) {
        // Stocks unit1 with a fill whose network, creative id and revenue each test reads back
        // through the adapter and its reports.
        AdInventory.Fill fill = AdInventory.put("unit1");
        fill.networkName = network;
        fill.creativeId = "resp-1";
        fill.revenue = 0.0015;
        AdmobBannerAdapter adapter = banner("unit1");
        // The first request only starts the SDK and answers false. Idling delivers the init
        // result, and the second request then loads.
        assertFalse(adapter.startRequestAd());
        AdTestSupport.idle();
        assertTrue(adapter.startRequestAd());
        AdTestSupport.idle();
        return adapter;
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerLoadsShowsAtTheBottomCentreAndReportsItsPaidEvent() {
        // Naming AdMob's own adapter as the network routes the price into adv_price instead of
        // show_price.
        AdmobBannerAdapter adapter = loadedBanner(AdmobHelper.ADMOB_ADAPTER_NAME);
        assertEquals(List.of("success"), t.listener.events);
        // A loaded banner is not attached to the container until startShowAd.
        assertEquals(0, t.rootView.getChildCount());

        adapter.startShowAd();
        AdTestSupport.idle();
        assertEquals(List.of("success", "show"), t.listener.events);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) t.rootView.getChildAt(0).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_HORIZONTAL]);
        // A portrait phone's banner is full width, 50 dp high, at density 2.
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(100, params.height);
        assertEquals("resp-1", adapter.creativeId);
        assertEquals(1, AdTestSupport.reports("admob_revenue").size());
        assertTrue(AdTestSupport.reports("admob_revenue").get(0).contains("creativeId=resp-1"));
        // The eCPM stored for ad type 0 equals the fill revenue, 0.0015.
        assertEquals(0.0015, AdsManager.getInstance().getEcpm(0), 1e-12);
        // The reported price is the revenue scaled by a million: 0.0015 becomes 1500.
        assertTrue(AdTestSupport.reports("adv_price").get(0).contains("price=1500,"));
        assertEquals(0, AdTestSupport.reports("show_price").size());
    }

    @Test
    public void bannerServedByAnotherNetworkReportsItsPriceToReportManager() {
        // The show id for zone z1 and pid unit1 must be registered before loading so the
        // show_price report can carry it.
        ReportManager.getInstance().setShowIdValue("z1", "show-9", "unit1");
        AdmobBannerAdapter adapter = loadedBanner("com.other.Adapter");
        adapter.startShowAd();
        AdTestSupport.idle();
        assertEquals(List.of("success", "show"), t.listener.events);
        assertEquals(0, AdTestSupport.reports("adv_price").size());
        // Another network's price goes only to show_price, with showId, price and pid, and
        // adv_price stays empty.
        assertEquals(List.of("AdEvent show_price {showId=show-9, price=1500, pid=unit1}"),
                AdTestSupport.reports("show_price"));
    }

    @Test
    public void adaptiveBannerLoadsSizesItsContainerAndClosesOnlyAShownBanner() throws Exception {
        AdInventory.put("unit2");
        AdmobAdaptiveBannerAdapter adapter = new AdmobAdaptiveBannerAdapter(t.rootView, t.activity,
                AdTestSupport.plat("108", "unit2"), AdTestSupport.zone("z2", 0), t.listener);
        // Unlike the plain banner, the adaptive banner's first request answers true before the SDK
        // is up, and it loads once the looper idles.
        assertTrue(adapter.startRequestAd());
        assertFalse(adapter.isLoaded());
        AdTestSupport.idle();
        assertTrue(AdmobInitManager.getInstance().isInit());
        assertTrue(adapter.isLoaded());
        assertEquals(List.of("success"), t.listener.events);

        // Cleared before it was shown, the banner is destroyed without a close: it no longer
        // answers a click.
        Field field = AdmobAdaptiveBannerAdapter.class.getDeclaredField("mBanner");
        field.setAccessible(true);
        AdView unshown = (AdView) field.get(adapter);
        adapter.finish();
        unshown.performClick();
        assertEquals(List.of("success"), t.listener.events);

        // The same adapter can request again after finish.
        assertTrue(adapter.startRequestAd());
        AdTestSupport.idle();
        adapter.startShowAd();
        AdTestSupport.idle();
        assertEquals(List.of("success", "success", "show"), t.listener.events);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) t.rootView.getChildAt(0).getLayoutParams();
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, params.width);
        // With no density qualifier the height is 50 dp converted by DensityUtils at the default
        // density.
        assertEquals(DensityUtils.dip2px(t.activity, 50), params.height);

        adapter.finish();
        // finish on a shown banner reports close and removes its view from the container.
        assertEquals(List.of("success", "success", "show", "close"), t.listener.events);
        assertEquals(0, t.rootView.getChildCount());
    }

    @Test
    public void initManagerStartsOnceALaunchTurnsMediationOffAndTagsChildDirected() {
        AdzConfig2 zone = AdTestSupport.zone("z3", 0);
        // A configured zone with admobMediationAutoInit set to 0 makes start-up disable mediation
        // adapter initialisation.
        zone.admobMediationAutoInit = 0;
        ConfigManager.getInstance().adzConfigs.put("z3", zone);
        // The age-restricted preference makes start-up tag requests as child-directed.
        PreferenceHelper.getInstance().putBoolean(PrivacyUtil.KEY_AGE_RESTRICTED, true);
        // The flag is static, so it is cleared first; the assertion after start-up can then show
        // that start-up set it.
        MobileAds.mediationAdapterInitializationDisabled = false;
        List<Object> answers = new ArrayList<>();
        BaseInitManager.InitListener listener = new BaseInitManager.InitListener() {
            public void onInitSucceed(Object data) {
                answers.add(data);
            }

            public void onInitFail(Object data) {
                answers.add("fail");
            }
        };
        AdmobInitManager.getInstance().initSDK(t.activity, "", listener);
        AdTestSupport.idle();
        // On success the listener receives the SDK's InitializationStatus as its data.
        assertTrue(answers.get(0) instanceof InitializationStatus);
        assertTrue(MobileAds.mediationAdapterInitializationDisabled);
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE,
                MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment());

        // The app's next launch, a new manager, starts the SDK again.
        AdmobInitManager.instance = null;
        // The flag is cleared again so the next assertion proves that the new manager sets it once
        // more.
        MobileAds.mediationAdapterInitializationDisabled = false;
        AdmobInitManager.getInstance().initSDK(t.activity, "", listener);
        AdTestSupport.idle();
        assertTrue(answers.get(1) instanceof InitializationStatus);
        assertTrue(MobileAds.mediationAdapterInitializationDisabled);
    }

    @Test
    public void noFillFailsWithItsCodeAndAnEmptyAdUnitIdIsNoRequest() {
        AdmobBannerAdapter adapter = banner("unit-none");
        // unit-none has no fill in AdInventory.
        assertFalse(adapter.startRequestAd());
        AdTestSupport.idle();
        assertTrue(adapter.startRequestAd());
        AdTestSupport.idle();
        // A no-fill ends in a fail event carrying AdMob's error code 3, and in an error report
        // with the SDK's message.
        assertEquals(List.of("fail FailedToLoad = 3"), t.listener.events);
        assertEquals(List.of("AdEvent error {code=3, msg=No fill.}"), AdTestSupport.reports("error"));

        // An empty ad unit id makes either adapter answer false and send no event, even after
        // idling, so the count stays at 1.
        assertFalse(banner("").startRequestAd());
        assertFalse(new AdmobAdaptiveBannerAdapter(t.rootView, t.activity, AdTestSupport.plat("108", ""),
                AdTestSupport.zone("z2", 0), t.listener).startRequestAd());
        AdTestSupport.idle();
        assertEquals(1, t.listener.events.size());
    }
}
