/*
 * Robolectric tests that drive FacebookBksInterstitialAdapter, AdsSdkPlatformAdapter and
 * HeliumInitManager and check the listener events and SDK flags they produce. AdTestSupport is
 * built with the manager classes each test touches, and supplies the activity, a recording
 * listener and idle(). Each check on init state or events comes after an idle() call. The Facebook
 * tests follow the bid path: the first preLoadBid returns null while the SDK starts, a second call
 * after idle returns the BidRequest, onBidResult stores the payload, and then the ad is requested
 * and shown. The Helium tests record the GDPR and consent flags at the moment the init listener
 * hears success.
 */
package com.jh.adapters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.chartboost.heliumsdk.HeliumSdk;
import com.facebook.ads.AdSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import bid.BidRequest;
import bid.BidResult;
import common.PreferenceHelper;
import standin.AdInventory;
import utils.PrivacySettings;
import utils.PrivacyUtil;

@RunWith(RobolectricTestRunner.class)
public class FacebookHeliumAdaptersTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own support,
     * listener and event list.
     */
    private final AdTestSupport support = new AdTestSupport(AdsSdkManager.class, HeliumInitManager.class);
    /**
     * Holds one string per Helium init callback, in the order the callbacks arrive.
     */
    private final List<String> inits = new ArrayList<>();

    /**
     * The ids string is comma-separated; the first entry has an underscore, and the part before it
     * becomes the bid's appId ("123_456" gives "123").
     */
    private FacebookBksInterstitialAdapter facebook(Context ctx, String ids) {
        return new FacebookBksInterstitialAdapter(ctx, AdTestSupport.plat("737", ids), AdTestSupport.zone("z1", 2), support.listener);
    }

    /**
     * Reads the HeliumSdk static flags inside onInitSucceed, so the recorded values show what was
     * set before success was reported, not after.
     */
    private final BaseInitManager.InitListener initListener = new BaseInitManager.InitListener() {
        public void onInitSucceed(Object data) {
            inits.add("success gdpr=" + HeliumSdk.subjectToGDPR + " consent=" + HeliumSdk.userHasGivenConsent);
        }

        public void onInitFail(Object data) {
            // Failure data is cast to Error, so a failure passed any other type would throw here
            // instead of being recorded.
            inits.add("fail " + ((Error) data).getMessage());
        }
    };

    @Test
    public void facebookBidsLoadsWithThePayloadShowsAndCloses() {
        FacebookBksInterstitialAdapter adapter = facebook(support.activity, "123_456,789");
        // No bid yet: the SDK is not initialised, and this call only starts its init.
        assertNull(adapter.preLoadBid());
        AdTestSupport.idle();
        BidRequest bid = adapter.preLoadBid();
        // The appId is the prefix of "123_456" before the underscore, while the placementId keeps
        // the whole first id.
        assertEquals("123", bid.appId);
        assertEquals("123_456", bid.placementId);
        // The token is derived from the context's package name, which is why an empty package name
        // gives no bid in the next test.
        assertEquals("token-" + support.activity.getPackageName(), bid.token);
        assertEquals("737", bid.platId);
        assertEquals(1, bid.instl);

        // A price of 2.5 on the bid result matches the "bidPrice 2.5" event that heads the
        // expected list.
        adapter.onBidResult(new BidResult(2.5, "payload", "", ""));
        // Without an ad in AdInventory for the placement, the load fails, as the "999_1" adapter
        // in the next test shows.
        AdInventory.put("123_456");
        assertTrue(adapter.startRequestAd());
        AdTestSupport.idle();
        assertTrue(adapter.isLoaded());
        adapter.startShowAd();
        AdTestSupport.idle();
        assertEquals(List.of("bidPrice 2.5", "success", "show", "close"), support.listener.events);
        // Closing the ad clears the loaded state, so the same ad cannot be shown twice.
        assertFalse(adapter.isLoaded());
    }

    @Test
    public void noBidWithOneIdOrWithoutATokenAndAnSdkErrorIsAFailure() {
        FacebookBksInterstitialAdapter oneId = facebook(support.activity, "123_456");
        // With a single id there is no bid, and init is not even started, as the next assertion
        // shows.
        assertNull(oneId.preLoadBid());
        AdTestSupport.idle();
        assertFalse(AdsSdkManager.getInstance().isInit());

        // The overridden package name is empty, so the token derived from it is empty as well.
        FacebookBksInterstitialAdapter noToken = facebook(new ContextWrapper(support.activity) {
            public String getPackageName() {
                return "";
            }
        }, "123_456,789");
        assertNull(noToken.preLoadBid());
        AdTestSupport.idle();
        // Here init does run, so a null bid from this adapter comes from the empty token and not
        // from a pending init.
        assertTrue(AdsSdkManager.getInstance().isInit());
        assertNull(noToken.preLoadBid());

        // "999_1" has no entry in AdInventory, so the request gives the SDK's "No fill" message as
        // a failure.
        FacebookBksInterstitialAdapter noFill = facebook(support.activity, "999_1,789");
        noFill.preLoadBid();
        noFill.startRequestAd();
        AdTestSupport.idle();
        assertEquals(List.of("fail No fill"), support.listener.events);
    }

    @Test
    public void platformAdapterServesItsPlatformsAndPassesPrivacyOnlyOnceInitialised() {
        AdsSdkPlatformAdapter platform = new AdsSdkPlatformAdapter();
        // The platform adapter reports exactly these three platform ids, in this order.
        assertArrayEquals(new int[]{664, 737, 854}, platform.getPLAT_IDS());
        PreferenceHelper.getInstance().putBoolean(PrivacyUtil.KEY_AGE_RESTRICTED, true);
        AdSettings.mixedAudience = null;
        // Before init, updatePrivacyStates leaves mixedAudience untouched; the null written just
        // before this proves it.
        platform.updatePrivacyStates();
        assertNull(AdSettings.mixedAudience);

        // An empty app id still brings the manager to the initialised state, and the stored
        // age-restricted flag is applied during init.
        platform.initAdsSdk(RuntimeEnvironment.getApplication(), "");
        AdTestSupport.idle();
        assertTrue(AdsSdkManager.getInstance().isInit());
        assertEquals(true, AdSettings.mixedAudience);
        PreferenceHelper.getInstance().putBoolean(PrivacyUtil.KEY_AGE_RESTRICTED, false);
        // Once init is done, each update pushes the current preference value straight through.
        platform.updatePrivacyStates();
        assertEquals(false, AdSettings.mixedAudience);
    }

    @Test
    public void heliumSetsTheGdprFlagsBeforeSuccess() {
        // EEA location with personal ads refused is expected to give gdpr=true and consent=false
        // at success.
        PreferenceHelper.getInstance().putBoolean(PrivacySettings.KEY_LOCATION_EEA, true);
        PreferenceHelper.getInstance().putBoolean(PrivacySettings.KEY_ALLOW_PERSONAL_ADS, false);
        HeliumInitManager.getInstance().initSDK(support.activity, "app,signature", initListener);
        AdTestSupport.idle();

        // A second AdTestSupport for HeliumInitManager comes before the second initSDK, which is
        // expected to succeed again with the new preference values.
        new AdTestSupport(HeliumInitManager.class);
        // Outside the EEA the expected flags flip to gdpr=false and consent=true, although
        // KEY_ALLOW_PERSONAL_ADS is still false.
        PreferenceHelper.getInstance().putBoolean(PrivacySettings.KEY_LOCATION_EEA, false);
        HeliumInitManager.getInstance().initSDK(support.activity, "app,signature", initListener);
        AdTestSupport.idle();
        assertEquals(List.of("success gdpr=true consent=false", "success gdpr=false consent=true"), inits);
    }

    @Test
    public void heliumInitErrorIsAFailureAndAMissingIdStartsNothing() {
        // An id with no comma-separated signature starts nothing, so neither callback fires.
        HeliumInitManager.getInstance().initSDK(support.activity, "app", initListener);
        AdTestSupport.idle();
        assertEquals(List.of(), inits);

        new AdTestSupport(HeliumInitManager.class);
        // Both parts of " , " are blank, which gives the failure message below, and the manager is
        // left not initialised.
        HeliumInitManager.getInstance().initSDK(support.activity, " , ", initListener);
        AdTestSupport.idle();
        assertEquals(List.of("fail Helium start failed: app id or signature missing"), inits);
        assertFalse(HeliumInitManager.getInstance().isInit());
    }
}
