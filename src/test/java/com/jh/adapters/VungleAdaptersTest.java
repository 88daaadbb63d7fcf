/*
 * Tests for VungleInitManager, DefaultSdkAdapter and the Vungle interstitial, native banner and
 * S2S adapters. Ids are "appId,placementId"; plain adapters start init on their first request, and
 * S2S adapters on their first preLoadBid, then take markup through onBidResult. The init test
 * checks the stored error message, the GDPR status at the moment of success, and COPPA taken from
 * the age-restricted preference. Other tests check the event order, the view tree around a
 * MediaView, finish removing views, and the win or loss URL sent after receiveBidResult.
 */
package com.jh.adapters;

import static com.jh.adapters.AdTestSupport.idle;
import static com.jh.adapters.AdTestSupport.plat;
import static com.jh.adapters.AdTestSupport.zone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.vungle.ads.VunglePrivacySettings;
import com.vungle.ads.internal.ui.view.MediaView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import bid.BidResult;
import common.PreferenceHelper;
import standin.AdInventory;
import utils.PrivacySettings;
import utils.PrivacyUtil;
import view.MintegralNativeBannerView;

@RunWith(RobolectricTestRunner.class)
public class VungleAdaptersTest {
    private final AdTestSupport s = new AdTestSupport(VungleInitManager.class);
    /**
     * Aliases the listener's events, so each test asserts the full sequence across all of its
     * steps.
     */
    private final List<String> ev = s.listener.events;

    private static AdInventory.Fill fill(String id, String title) {
        // Each fill gets creative id "cr-" plus its placement, so "pi" gives "cr-pi"; an empty
        // title makes native loads fail.
        AdInventory.Fill f = AdInventory.put(id);
        f.creativeId = "cr-" + id;
        f.title = title;
        return f;
    }

    /** The shown native banner: the rendered view in rootView, laid out around a media view. */
    private View shownNativeBanner() {
        assertEquals(1, s.rootView.getChildCount());
        // The structure is rootView, then a container, then the layout, whose first child holds
        // the MediaView.
        ViewGroup layout = (ViewGroup) ((ViewGroup) s.rootView.getChildAt(0)).getChildAt(0);
        assertTrue(((ViewGroup) layout.getChildAt(0)).getChildAt(0) instanceof MediaView);
        return layout;
    }

    @Test
    public void initFailsKeepingItsMessageThenSetsGdprBeforeSuccessAndCoppaFromPrivacyUtil() {
        List<String> out = new ArrayList<>();
        BaseInitManager.InitListener rec = new BaseInitManager.InitListener() {
            public void onInitSucceed(Object data) {
                out.add("ok gdpr " + VunglePrivacySettings.getGDPRStatus());
            }

            public void onInitFail(Object data) {
                out.add("fail");
            }
        };
        // An empty app id fails init and keeps the message in initErrorMsg, and the listener
        // records "fail".
        VungleInitManager.getInstance().initSDK(s.activity, "", rec);
        idle();
        assertEquals("App id is empty", VungleInitManager.getInstance().initErrorMsg);
        PreferenceHelper p = PreferenceHelper.getInstance();
        // EEA location with personal ads refused should leave the GDPR status false at success;
        // the age-restricted flag drives COPPA.
        p.putBoolean(PrivacySettings.KEY_LOCATION_EEA, true);
        p.putBoolean(PrivacySettings.KEY_ALLOW_PERSONAL_ADS, false);
        p.putBoolean(PrivacyUtil.KEY_AGE_RESTRICTED, true);
        DefaultSdkAdapter sdk = new DefaultSdkAdapter();
        // DefaultSdkAdapter starts init with the same app id before the manager's initSDK adds the
        // listener, which still hears success.
        sdk.initAdsSdk(s.activity.getApplication(), "app1");
        VungleInitManager.getInstance().initSDK(s.activity, "app1", rec);
        idle();
        assertEquals(List.of("fail", "ok gdpr false"), out);
        assertTrue(VunglePrivacySettings.getCOPPAStatus());
        p.putBoolean(PrivacyUtil.KEY_AGE_RESTRICTED, false);
        // After init, an update pushes the cleared age flag, so COPPA turns false.
        sdk.updatePrivacyStates();
        assertFalse(VunglePrivacySettings.getCOPPAStatus());
    }

    @Test
    public void interstitialInitsLoadsShowsAndClosesAndAPlayFailureGivesTheShowErrorThenClose() {
        fill("pi", "");
        VungleInterstitialAdapter a = new VungleInterstitialAdapter(s.activity, plat("111", "app1,pi"), zone("z", 1), s.listener);
        assertTrue(a.startRequestAd());
        idle();
        assertEquals("cr-pi", a.creativeId);
        a.startShowAd();
        idle();
        assertTrue(a.startRequestAd());
        idle();
        AdInventory.clear();
        a.startShowAd();
        idle();
        // The second show fails with code 3 because the inventory was cleared after the load, and
        // a close follows it.
        assertEquals(List.of("success", "show", "close", "success", "showError 3 Ad is no longer available", "close"), ev);
    }

    @Test
    public void nativeBannerStartsInitThenLoadsAndShowsAroundAMediaView() {
        fill("pn", "Title");
        VungleNativeBanner a = new VungleNativeBanner(s.rootView, s.activity, plat("196", "app1,pn"), zone("z", 0), s.listener);
        // The first request starts init and is refused; the one after idle loads.
        assertFalse(a.startRequestAd());
        idle();
        assertTrue(a.startRequestAd());
        idle();
        a.startShowAd();
        idle();
        shownNativeBanner().performClick();
        // finish removes the banner from rootView without adding a close event to the list.
        a.finish();
        assertEquals(0, s.rootView.getChildCount());
        // The cleared adapter takes the next request and still hears its result.
        assertTrue(a.startRequestAd());
        idle();
        assertEquals(List.of("success", "show", "click", "success"), ev);
    }

    @Test
    public void s2sRewardedBidsWithTheTokenLoadsTheMarkupAndRewards() {
        fill("pr", "");
        VungleS2SRewardedAdapter a = new VungleS2SRewardedAdapter(s.activity, plat("790", "app1,pr"), zone("z", 4), s.listener);
        assertNull(a.preLoadBid());
        idle();
        // The S2S token is "token-" followed by the app id.
        assertEquals("token-app1", a.preLoadBid().token);
        a.onBidResult(new BidResult(2.5, "markup", "", ""));
        assertTrue(a.startRequestAd());
        idle();
        a.startShowAd();
        idle();
        // The markup loaded from the bid result plays as a rewarded video with the full reward
        // sequence.
        assertEquals(List.of("bidPrice 2.5", "success", "videoStarted", "videoCompleted", "rewarded", "videoClosed"), ev);
    }

    @Test
    public void s2sBannerAddsItsViewAndFinishingClosesIt() {
        fill("pb", "");
        VungleS2sBannerAdapter a = new VungleS2sBannerAdapter(s.rootView, s.activity, plat("790", "app1,pb"), zone("z", 0), s.listener);
        assertNull(a.preLoadBid());
        idle();
        // The bid request carries the placement id, the second entry of the ids.
        assertEquals("pb", a.preLoadBid().placementId);
        a.onBidResult(new BidResult(1.5, "markup", "", ""));
        a.startRequestAd();
        idle();
        a.startShowAd();
        idle();
        assertEquals(1, s.rootView.getChildCount());
        a.finish();
        // For this banner, finish both removes the view and reports close.
        assertEquals(0, s.rootView.getChildCount());
        assertEquals(List.of("bidPrice 1.5", "success", "show", "close"), ev);
    }

    @Test
    public void s2sNativeBannerRendersTheBannerView() {
        fill("ps", "Title");
        VungleS2sNativeBannerAdapter a = new VungleS2sNativeBannerAdapter(s.rootView, s.activity, plat("195", "app1,ps"), zone("z", 0), s.listener);
        assertNull(a.preLoadBid());
        idle();
        assertEquals("token-app1", a.preLoadBid().token);
        a.onBidResult(new BidResult(0.5, "markup", "", ""));
        a.startRequestAd();
        idle();
        a.startShowAd();
        idle();
        shownNativeBanner().performClick();
        // The shown root child is a MintegralNativeBannerView that wraps the MediaView layout.
        assertTrue(s.rootView.getChildAt(0) instanceof MintegralNativeBannerView);
        assertEquals(List.of("bidPrice 0.5", "success", "show", "click"), ev);
    }

    @Test
    public void nativeWithoutTitleFailsAndALoadFailureKeepsTheSdkMessage() {
        fill("pn", "");
        // Init runs here first with no listener, so both adapters below accept their requests at
        // once.
        VungleInitManager.getInstance().initSDK(s.activity, "app1", null);
        idle();
        assertTrue(new VungleNativeBanner(s.rootView, s.activity, plat("196", "app1,pn"), zone("z", 0), s.listener).startRequestAd());
        assertTrue(new VungleNativeBanner(s.rootView, s.activity, plat("196", "app1,px"), zone("z", 0), s.listener).startRequestAd());
        idle();
        // An empty title fails with "title is empty"; "px" has no fill and keeps the SDK's no-fill
        // text for that placement.
        assertEquals(List.of("fail title is empty", "fail No fill for placement px"), ev);
    }

    @Test
    public void receiveBidResultSendsTheBidsWinOrLossUrl() throws Exception {
        List<String> got = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            got.add(x.getRequestURI().toString());
            x.sendResponseHeaders(204, -1);
            x.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            VungleS2sBannerAdapter a = new VungleS2sBannerAdapter(s.rootView, s.activity, plat("790", "app1,pb"), zone("z", 0), s.listener);
            // Both URLs carry ${AUCTION_PRICE}, which receiveBidResult replaces with the price it
            // is given.
            a.onBidResult(new BidResult(1, "m", url + "/win?p=${AUCTION_PRICE}", url + "/loss?p=${AUCTION_PRICE}"));
            // A loss at price 2 sends the loss URL with "p=2"; await waits for the request to
            // reach the server.
            a.receiveBidResult(false, 2, "737", null);
            assertTrue(AdTestSupport.await(() -> got.size() == 1));
            // A win at 1.25 sends the win URL with "p=1.25".
            a.receiveBidResult(true, 1.25, "", null);
            assertTrue(AdTestSupport.await(() -> got.size() == 2));
            assertEquals(List.of("/loss?p=2", "/win?p=1.25"), got);
        } finally {
            // Stopped in finally, so the port is released even when an assertion fails.
            server.stop(0);
        }
    }
}
