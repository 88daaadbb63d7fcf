/*
 * Tests for IronSourceInterstitial, IronSourceRewardedAdapter and the static IronSourceAdsCache.
 * Each adapter takes "appKey,instanceId" ids, starts init on its first request and reports the
 * load only after idle(). The tests check event order for load, show, reward and close, check that
 * two adapters on different instances hear only their own callbacks, and check that show and load
 * failures pass the SDK message on. The cache test fixes the rule that an empty key or a null ad
 * is never stored.
 */
package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.AdInventory;

@RunWith(RobolectricTestRunner.class)
public class IronSourceAdaptersTest {
    private final AdTestSupport support = new AdTestSupport(IronSourceSdkManager.class);

    /**
     * The ids are "appKey,instanceId"; the listener is a parameter so that a test can give two
     * adapters separate recorders.
     */
    private IronSourceInterstitial interstitial(String ids, AdTestSupport.Recorder listener) {
        return new IronSourceInterstitial(support.activity, AdTestSupport.plat("647", ids), AdTestSupport.zone("z", 1), listener);
    }

    @Test
    public void interstitialInitsLoadsShowsAndClosesAndAShowFailureGivesTheErrorThenClose() {
        AdInventory.put("inst-1");
        IronSourceInterstitial adapter = interstitial("app-key,inst-1", support.listener);
        assertTrue(adapter.startRequestAd());
        // startRequestAd returns true at once, but no event arrives until the queued work runs.
        assertEquals(List.of(), support.listener.events);
        AdTestSupport.idle();
        assertTrue(adapter.isLoaded());
        adapter.startShowAd();
        AdTestSupport.idle();
        assertFalse(adapter.isLoaded());
        assertEquals(List.of("success", "show", "close"), support.listener.events);

        support.listener.events.clear();
        adapter.startRequestAd();
        AdTestSupport.idle();
        // The ad is removed after it loaded, so the show fails with code 3 and the SDK message,
        // and a close still follows.
        AdInventory.clear();
        adapter.startShowAd();
        AdTestSupport.idle();
        assertEquals(List.of("success", "showError 3 no ad to show for instance inst-1", "close"), support.listener.events);
    }

    @Test
    public void rewardedLoadsThenShowStartsCompletesRewardsAndCloses() {
        AdInventory.put("video-1");
        IronSourceRewardedAdapter adapter = new IronSourceRewardedAdapter(support.activity,
                AdTestSupport.plat("647", "app-key,video-1"), AdTestSupport.zone("z", 4), support.listener);
        assertTrue(adapter.startRequestAd());
        AdTestSupport.idle();
        assertTrue(adapter.isLoaded());
        adapter.startShowAd();
        AdTestSupport.idle();
        // The rewarded flow reports start, completion and reward before the close, in this order.
        assertEquals(List.of("success", "videoStarted", "videoCompleted", "rewarded", "videoClosed"), support.listener.events);
    }

    @Test
    public void theCacheKeepsAdsByKeyAndIgnoresAnEmptyKeyOrANullAd() {
        IronSourceAd ad = new IronSourceAd();
        IronSourceAdsCache.putIronSourceAds("k", ad);
        // An empty key and a null ad are both ignored, so neither lookup below finds anything.
        IronSourceAdsCache.putIronSourceAds("", ad);
        IronSourceAdsCache.putIronSourceAds("n", null);
        assertSame(ad, IronSourceAdsCache.getIronSourceAds("k"));
        assertNull(IronSourceAdsCache.getIronSourceAds(""));
        assertNull(IronSourceAdsCache.getIronSourceAds("n"));
        // After removal, the same key returns null.
        IronSourceAdsCache.removeIronSourceAds("k");
        assertNull(IronSourceAdsCache.getIronSourceAds("k"));
    }

    @Test
    public void eachAdapterHearsOnlyItsOwnInstanceAndALoadFailureGivesTheSdkMessage() {
        AdInventory.put("inst-a");
        AdTestSupport.Recorder other = new AdTestSupport.Recorder();
        IronSourceInterstitial a = interstitial("app-key,inst-a", support.listener);
        // Only "inst-a" has a fill, so b fails with the SDK's no-fill message for inst-b, and a's
        // listener never hears it.
        IronSourceInterstitial b = interstitial("app-key,inst-b", other);
        a.startRequestAd();
        b.startRequestAd();
        AdTestSupport.idle();
        a.startShowAd();
        AdTestSupport.idle();
        assertEquals(List.of("success", "show", "close"), support.listener.events);
        assertEquals(List.of("fail no fill for instance inst-b"), other.events);
    }

    @Test
    public void fewerThanTwoIdsMakeTheRequestReturnFalse() {
        // Even with an ad under "app-key", a single id is refused before any SDK call, and no
        // event follows.
        AdInventory.put("app-key");
        assertFalse(interstitial("app-key", support.listener).startRequestAd());
        assertFalse(new IronSourceRewardedAdapter(support.activity, AdTestSupport.plat("647", "app-key"),
                AdTestSupport.zone("z", 4), support.listener).startRequestAd());
        AdTestSupport.idle();
        assertEquals(List.of(), support.listener.events);
    }
}
