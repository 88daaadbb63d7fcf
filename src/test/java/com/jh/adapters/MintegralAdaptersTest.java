/*
 * Tests for the Mintegral adapters: a plain banner and interstitial, C2S banner, interstitial and
 * native banner, S2S rewarded video and native banner, and the native banner. All use one platform
 * config whose ids are "app,key,unit" and one AdInventory fill for "unit". Plain adapters start
 * init on their first startRequestAd; bidding adapters start it on their first preLoadBid and bid
 * on the next. C2S tests check the win and loss notices recorded on the fill, and S2S tests send
 * the win URL to a local HTTP server. Native views are checked through the texts they render.
 */
package com.jh.adapters;

import static com.jh.adapters.AdTestSupport.await;
import static com.jh.adapters.AdTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mbridge.msdk.out.MBBannerView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import bid.BidRequest;
import bid.BidResult;
import config.AdPlatConfig;
import config.AdzConfig2;
import standin.AdInventory;
import utils.DensityUtils;
import view.MintegralNativeBannerView;

@RunWith(RobolectricTestRunner.class)
public class MintegralAdaptersTest {
    private final AdTestSupport s = new AdTestSupport(MintegralSdkManager.class);
    /**
     * Three ids, "app,key,unit"; the last test shows that with only two ids a C2S adapter gives no
     * bid.
     */
    private final AdPlatConfig plat = AdTestSupport.plat("661", "app,key,unit");
    private final AdzConfig2 zone = AdTestSupport.zone("z", 1);
    /**
     * Aliases the listener's event list, so clearing it resets what later assertions see.
     */
    private final List<String> events = s.listener.events;

    /** The network's ad for "unit": bid price 2500 per thousand, a native campaign with an image. */
    private static AdInventory.Fill fill() {
        // put registers the fill under "unit" and returns it, so the fields set below shape what
        // the network serves.
        AdInventory.Fill fill = AdInventory.put("unit");
        fill.creativeId = "cr";
        fill.bidPrice = 2500;
        fill.title = "Game";
        fill.description = "Play it";
        fill.callToAction = "Install";
        fill.imageUrl = AdTestSupport.IMAGE_URL;
        return fill;
    }

    /**
     * Collects TextView texts depth-first, in child order, so the result follows the layout order
     * of title, description and call to action.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void bannerInitsThenLoadsFullWidthOrLandscape320AndReportsImpressionClickClose() {
        fill();
        MintegralBanner banner = new MintegralBanner(s.rootView, s.activity, plat, zone, s.listener);
        // Refused while the SDK starts; the second call after idle is accepted.
        assertFalse(banner.startRequestAd());
        idle();
        assertTrue(banner.startRequestAd());
        idle();
        assertEquals(List.of("success"), events);
        assertEquals("cr", banner.creativeId);
        banner.startShowAd();
        View view = s.rootView.getChildAt(0);
        assertTrue(view instanceof MBBannerView);
        // In portrait the banner is given full width.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().width);
        view.performClick();
        // The close callback is called directly on the adapter's banner listener, which yields the
        // "close" event.
        banner.mBannerAdListener.onCloseBanner(null);
        assertEquals(List.of("success", "show", "click", "close"), events);

        // Adding the landscape qualifier changes the width rule to 320dp, converted to pixels.
        RuntimeEnvironment.setQualifiers("+land");
        assertTrue(banner.startRequestAd());
        idle();
        banner.startShowAd();
        // The new banner is at index 1 because the first shown view is still in rootView.
        assertEquals(DensityUtils.dip2px(s.activity, 320), s.rootView.getChildAt(1).getLayoutParams().width);
    }

    @Test
    public void c2sBannerBidsAtPricePerThousandSendsTheNoticesAndLoadsFromTheToken() {
        AdInventory.Fill fill = fill();
        MintegralC2SBannerAdapter banner = new MintegralC2SBannerAdapter(s.rootView, s.activity, plat, zone, s.listener);
        assertNull(banner.preLoadBid());
        idle();
        assertNotNull(banner.preLoadBid());
        idle();
        // The fill's 2500 per thousand is reported as 2.5.
        assertEquals(List.of("bidPrice 2.5"), events);
        // A won result records "win" on the fill; the loss call below records the second notice.
        banner.receiveBidResult(true, 2.0, "", null);
        assertTrue(banner.startRequestAd());
        idle();
        banner.startShowAd();
        assertTrue(s.rootView.getChildAt(0) instanceof MBBannerView);
        banner.receiveBidResult(false, 3.0, "804", null);
        assertEquals(List.of("bidPrice 2.5", "success", "show"), events);
        assertEquals(List.of("win", "loss:bidPriceNotHighest"), fill.notices);
    }

    @Test
    public void c2sInterstitialLoadsFromTheTokenShowsAndClosesAndAFailedShowStillCloses() {
        fill();
        MintegralC2sInterstitial inters = new MintegralC2sInterstitial(s.activity, plat, zone, s.listener);
        assertNull(inters.preLoadBid());
        idle();
        inters.preLoadBid();
        idle();
        assertTrue(inters.startRequestAd());
        idle();
        assertTrue(inters.isLoaded());
        inters.startShowAd();
        idle();
        assertEquals(List.of("bidPrice 2.5", "success", "show", "close"), events);

        events.clear();
        inters.startRequestAd();
        idle();
        AdInventory.clear(); // the network withdraws the ad before it is shown
        inters.startShowAd();
        idle();
        // The ad is withdrawn after loading, so show reports code 0 with "ad expired", and a close
        // still follows.
        assertEquals(List.of("success", "showError 0 ad expired", "close"), events);

        // A later round whose bid fails leaves no bid to notify.
        inters.preLoadBid();
        idle();
        // The fill is created only after the round's bid failed, so no notice reaches it when a
        // result comes in.
        AdInventory.Fill next = fill();
        inters.receiveBidResult(true, 2.0, "", null);
        assertEquals(List.of(), next.notices);
    }

    @Test
    public void c2sNativeBannerRendersTheCampaignAndShowRegistersAndAddsIt() throws Exception {
        fill();
        MintegralC2sNativeBannerAdapter banner = new MintegralC2sNativeBannerAdapter(s.rootView, s.activity, plat, zone, s.listener);
        assertNull(banner.preLoadBid());
        idle();
        banner.preLoadBid();
        idle();
        assertTrue(banner.startRequestAd());
        // await waits for success itself rather than relying on idle, and fails the test if
        // success does not come.
        assertTrue(await(() -> events.contains("success")));
        // The native creative id joins the unit id and the fill's creative id with an underscore:
        // "unit" and "cr" give "unit_cr".
        assertEquals("unit_cr", banner.creativeId);
        banner.startShowAd();
        idle();
        View view = s.rootView.getChildAt(0);
        assertTrue(view instanceof MintegralNativeBannerView);
        // The rendered text views show title, description and call to action, in that order.
        assertEquals(List.of("Game", "Play it", "Install"), texts(view));
        view.performClick();
        // A click is reported after show; the native banner reports no close here.
        assertEquals(List.of("bidPrice 2.5", "success", "show", "click"), events);

        // A later round whose bid fails leaves no bid to notify.
        AdInventory.clear();
        banner.preLoadBid();
        idle();
        AdInventory.Fill next = fill();
        // A losing result after a failed bid sends nothing to the new fill.
        banner.receiveBidResult(false, 3.0, "", null);
        assertEquals(List.of(), next.notices);
    }

    @Test
    public void interstitialInitsLoadsShowsAndCloses() {
        fill();
        MintegralInterstitialAdapter inters = new MintegralInterstitialAdapter(s.activity, plat, zone, s.listener);
        assertTrue(inters.startRequestAd());
        idle();
        assertTrue(inters.isLoaded());
        assertEquals("cr", inters.creativeId);
        inters.startShowAd();
        idle();
        assertEquals(List.of("success", "show", "close"), events);
    }

    @Test
    public void nativeBannerRendersShowsLogsTheImpressionAndClosesWhenCleared() throws Exception {
        fill();
        MintegralNativeBannerAdapter banner = new MintegralNativeBannerAdapter(s.rootView, s.activity, plat, zone, s.listener);
        assertFalse(banner.startRequestAd());
        idle();
        assertTrue(banner.startRequestAd());
        assertTrue(await(banner::isLoaded));
        banner.startShowAd();
        idle();
        View shown = s.rootView.getChildAt(0);
        assertEquals(List.of("Game", "Play it", "Install"), texts(shown));
        // Laid out as a banner, not stretched over the container by its ad-choices icon.
        assertTrue(shown.getHeight() > 0 && shown.getHeight() < s.rootView.getHeight() / 4);
        // finish is what produces the close event for the native banner.
        banner.finish();
        assertEquals(List.of("success", "show", "close"), events);
    }

    @Test
    public void s2sInterstitialToVideoBidsWithTheBuyerUidLoadsThePayloadAndRewardsOnClose() {
        fill();
        MintegralS2SInterstitialToVideo video = new MintegralS2SInterstitialToVideo(s.activity, plat, zone, s.listener);
        assertNull(video.preLoadBid());
        idle();
        BidRequest request = video.preLoadBid();
        // The S2S token is "buyer-" followed by the package name, and the ids map to appId "app"
        // and placementId "unit".
        assertEquals("buyer-" + s.activity.getPackageName(), request.token);
        assertEquals("app", request.appId);
        assertEquals("unit", request.placementId);
        assertEquals(1, request.instl);
        // the bidding server's answer carries the network's payload for the unit
        video.onBidResult(new BidResult(2.5, "token-unit", "", ""));
        assertTrue(video.startRequestAd());
        idle();
        video.startShowAd();
        idle();
        assertEquals(List.of("bidPrice 2.5", "success", "videoStarted", "videoCompleted", "rewarded", "videoClosed"), events);

        // Cleared after the show, the adapter takes the next request and still hears its result.
        video.finish();
        events.clear();
        video.onBidResult(new BidResult(2.5, "token-unit", "", ""));
        assertTrue(video.startRequestAd());
        idle();
        // After finish, a new bid result and request still produce both events.
        assertEquals(List.of("bidPrice 2.5", "success"), events);
    }

    @Test
    public void s2sNativeBannerLoadsThePayloadShowsAndSendsTheWinUrl() throws Exception {
        List<String> hits = new CopyOnWriteArrayList<>();
        // Port 0 gives a free local port; each request path is recorded and answered with 204 and
        // an empty body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        fill();
        MintegralS2SNativeBannerAdapter banner = new MintegralS2SNativeBannerAdapter(s.rootView, s.activity, plat, zone, s.listener);
        assertNull(banner.preLoadBid());
        idle();
        // The native banner bid carries instl 0, unlike the interstitial video's 1.
        assertEquals(0, banner.preLoadBid().instl);
        banner.onBidResult(new BidResult(2.5, "token-unit", base + "/win?p=${AUCTION_PRICE}", base + "/loss"));
        assertTrue(banner.startRequestAd());
        assertTrue(await(banner::isLoaded));
        banner.startShowAd();
        idle();
        assertTrue(s.rootView.getChildAt(0) instanceof MintegralNativeBannerView);
        // A win replaces ${AUCTION_PRICE} in the win URL with 2.5, so the server sees "/win?p=2.5"
        // and the loss URL is never called.
        banner.receiveBidResult(true, 2.5, "", null);
        assertTrue(await(() -> !hits.isEmpty()));
        server.stop(0);
        assertEquals(List.of("/win?p=2.5"), hits);
        assertEquals(List.of("bidPrice 2.5", "success", "show"), events);
    }

    @Test
    public void aCampaignWithoutAnAppNameOrAnImageFails() {
        AdInventory.Fill fill = fill();
        // An empty title makes the campaign fail with the material error; the first request only
        // starts init, and the second fails.
        fill.title = "";
        MintegralNativeBannerAdapter banner = new MintegralNativeBannerAdapter(s.rootView, s.activity, plat, zone, s.listener);
        banner.startRequestAd();
        idle();
        banner.startRequestAd();
        idle();
        fill.title = "Game";
        // With the title restored but no image URL, the failure message becomes "url is null".
        fill.imageUrl = "";
        banner.startRequestAd();
        idle();
        assertEquals(List.of("fail 素材加载错误", "fail url is null"), events);
    }

    @Test
    public void aFailedBidGivesPriceZeroAndFewerThanThreeIdsGiveNoBid() {
        MintegralC2SBannerAdapter banner = new MintegralC2SBannerAdapter(s.rootView, s.activity, plat, zone, s.listener);
        banner.preLoadBid();
        idle();
        // With no fill, the bid is still returned, with price 0.0 reported.
        assertNotNull(banner.preLoadBid());
        idle();
        assertEquals(List.of("bidPrice 0.0"), events);

        // Two ids are fewer than the three a C2S adapter needs, so there is no bid even before
        // init.
        MintegralC2sInterstitial inters = new MintegralC2sInterstitial(s.activity, AdTestSupport.plat("326", "app,key"), zone, s.listener);
        assertNull(inters.preLoadBid());
    }
}
