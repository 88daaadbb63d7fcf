/*
 * Tests for FyberBanner and InMobiBannerAdapter that place banners into the shared rootView and
 * record listener events. Each helper builds an adapter and makes its first call, which returns
 * false or null because the SDK is still starting, and then idles so that init can finish. Tests
 * then check the event order, that a view is added to rootView only at show time, and that the
 * creative id is carried over. One test reads FyberBanner's private requestListener by reflection
 * so it can feed error codes to it directly.
 */
package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import standin.AdInventory;

@RunWith(RobolectricTestRunner.class)
public class FyberInMobiBannerTest {
    /**
     * One support for both SDK managers, so Fyber and InMobi tests share the same rootView and
     * listener within a test.
     */
    private final AdTestSupport t = new AdTestSupport(FyberSdkManager.class, InMobiSdkManager.class);

    private FyberBanner fyber() {
        FyberBanner adapter = new FyberBanner(t.rootView, t.activity, AdTestSupport.plat("678", "app1,spot1"),
                AdTestSupport.zone("z1", 0), t.listener);
        // The first request is refused while the Fyber SDK is still initialising; it only starts
        // that init.
        assertFalse(adapter.startRequestAd());
        AdTestSupport.idle();
        return adapter;
    }

    private InMobiBannerAdapter inMobi() {
        InMobiBannerAdapter adapter = new InMobiBannerAdapter(t.rootView, t.activity,
                AdTestSupport.plat("850", "acc1,1001"), AdTestSupport.zone("z1", 0), t.listener);
        // The first preLoadBid returns null and starts InMobi init, so callers can bid on their
        // next call.
        assertNull(adapter.preLoadBid());
        AdTestSupport.idle();
        return adapter;
    }

    @Test
    public void fyberLoadsShowsClicksAndCloses() {
        // The creative id set on the fill should end up in adapter.creativeId once the ad is
        // shown.
        AdInventory.put("spot1").creativeId = "cr-f";
        FyberBanner adapter = fyber();
        assertTrue(adapter.startRequestAd());
        AdTestSupport.idle();
        assertEquals(List.of("success"), t.listener.events);
        // A successful load adds nothing to rootView; the banner view is attached only by
        // startShowAd.
        assertEquals(0, t.rootView.getChildCount());

        adapter.startShowAd();
        AdTestSupport.idle();
        assertEquals(1, t.rootView.getChildCount());
        assertEquals(List.of("success", "show"), t.listener.events);
        assertEquals("cr-f", adapter.creativeId);

        ((ViewGroup) t.rootView.getChildAt(0)).getChildAt(0).performClick();
        AdTestSupport.idle();
        assertEquals(List.of("success", "show", "click", "close"), t.listener.events);
    }

    @Test
    public void fyberErrorsReachTheListenerEachWithItsMessage() throws Exception {
        FyberBanner adapter = fyber();
        assertTrue(adapter.startRequestAd());
        AdTestSupport.idle();
        // Reads the private field by name, so renaming "requestListener" in FyberBanner breaks
        // this test.
        Field field = FyberBanner.class.getDeclaredField("requestListener");
        field.setAccessible(true);
        InneractiveAdSpot.RequestListener requests = (InneractiveAdSpot.RequestListener) field.get(adapter);
        // The first expected event, the NO_FILL failure, comes from the request above, since no
        // fill was put in AdInventory; each of the two direct calls then adds its own mapped
        // message.
        requests.onInneractiveFailedAdRequest(null, InneractiveErrorCode.CONNECTION_ERROR);
        requests.onInneractiveFailedAdRequest(null, InneractiveErrorCode.SERVER_INTERNAL_ERROR);
        // The messages start with two spaces after "fail" and differ per code: CONNECTION_ERROR
        // gets a fixed network message, and SERVER_INTERNAL_ERROR gets its name after a prefix.
        assertEquals(List.of("fail  InneractiveErrorCode.NO_FILL", "fail  net error 网络错误",
                "fail  error：SERVER_INTERNAL_ERROR"), t.listener.events);
    }

    @Test
    public void inMobiPreloadBidsThePriceOverAThousand() {
        // The price is per thousand: 2500 becomes 2.5 both in the event and in getAdPrice.
        AdInventory.put("1001").bidPrice = 2500;
        InMobiBannerAdapter adapter = inMobi();
        assertNotNull(adapter.preLoadBid());
        AdTestSupport.idle();
        assertEquals(List.of("bidPrice 2.5"), t.listener.events);
        assertEquals(2.5, adapter.getAdPrice(), 0);
    }

    @Test
    public void inMobiLoadsAndSendsAnEarlyImpressionAtShow() {
        AdInventory.put("1001").creativeId = "cr-i";
        InMobiBannerAdapter adapter = inMobi();
        adapter.preLoadBid();
        AdTestSupport.idle();
        assertTrue(adapter.startRequestAd());
        AdTestSupport.idle();
        // With no bid price set, the bid reports 0.0, but the load still succeeds because a fill
        // exists.
        assertEquals(List.of("bidPrice 0.0", "success"), t.listener.events);
        assertEquals("cr-i", adapter.creativeId);
        assertEquals(0, t.rootView.getChildCount());

        // The view joins rootView only here; the expected events stop at "show", with no click or
        // close.
        adapter.startShowAd();
        AdTestSupport.idle();
        assertEquals(1, t.rootView.getChildCount());
        assertEquals(List.of("bidPrice 0.0", "success", "show"), t.listener.events);
    }

    @Test
    public void inMobiWithoutFillBidsZeroAndFailsTheLoad() {
        InMobiBannerAdapter adapter = inMobi();
        adapter.preLoadBid();
        AdTestSupport.idle();
        adapter.startRequestAd();
        AdTestSupport.idle();
        // With no fill, the failure message is empty, leaving only "fail " with its trailing
        // space.
        assertEquals(List.of("bidPrice 0.0", "fail "), t.listener.events);
    }
}
