/*
 * Tests for LineVideoRewardAdapter and LineInitManager, which wrap the FiveAd SDK classes. The
 * adapter takes "appId,slotId", loads after idle(), and reports the rewarded sequence on show; a
 * show after the ad is gone reports a show error followed by videoClosed. The manager tests check
 * a successful init, and check that updatePrivacyStates maps the stored age preferences onto the
 * config's child-directed setting. The last test covers refused ids, a load error, and a result
 * that arrives after timeOut and is dropped.
 */
package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.five_corp.ad.FiveAdConfig;
import com.five_corp.ad.FiveAdErrorCode;
import com.five_corp.ad.NeedChildDirectedTreatment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import common.PreferenceHelper;
import standin.AdInventory;
import utils.PrivacyUtil;

@RunWith(RobolectricTestRunner.class)
public class LineAdaptersTest {
    private final AdTestSupport support = new AdTestSupport(LineInitManager.class);

    /**
     * The ids are "appId,slotId"; every adapter here reports to the same support listener.
     */
    private LineVideoRewardAdapter adapter(String ids) {
        return new LineVideoRewardAdapter(support.activity, AdTestSupport.plat("141", ids),
                AdTestSupport.zone("z", 4), support.listener);
    }

    @Test
    public void rewardedLoadsShowsRewardsClosesAndAViewErrorGivesTheShowErrorThenClose() {
        AdInventory.put("slot");
        LineVideoRewardAdapter adapter = adapter("app,slot");
        assertTrue(adapter.startRequestAd());
        AdTestSupport.idle();
        assertEquals(List.of("success"), support.listener.events);
        assertTrue(adapter.isLoaded());

        adapter.startShowAd();
        AdTestSupport.idle();
        assertEquals(List.of("success", "videoStarted", "videoCompleted", "rewarded", "videoClosed"),
                support.listener.events);

        support.listener.events.clear();
        AdInventory.clear();
        // A second show after the inventory is cleared gives the NO_AD code with the adapter's
        // show-error text, and then videoClosed.
        adapter.startShowAd();
        AdTestSupport.idle();
        assertEquals(List.of("showError " + FiveAdErrorCode.NO_AD.value + " 展示错误", "videoClosed"),
                support.listener.events);
    }

    @Test
    public void initManagerStartsWithTheAppIdAndSetsChildDirectedOnlyWhenTheAgeIsKnown() {
        List<String> heard = new ArrayList<>();
        LineInitManager manager = LineInitManager.getInstance();
        manager.initSDK(support.activity, "app", new BaseInitManager.InitListener() {
            public void onInitSucceed(Object data) {
                heard.add("ok");
            }

            public void onInitFail(Object data) {
                heard.add("fail");
            }
        });
        AdTestSupport.idle();
        assertEquals(List.of("ok"), heard);
        assertTrue(manager.isInit());

        // While KEY_CAN_RETURN_AGE is unset, the setting stays null, whatever the age-restricted
        // flag holds.
        assertNull(manager.updatePrivacyStates(new FiveAdConfig("app")).needChildDirectedTreatment);
        PreferenceHelper.getInstance().putBoolean(PrivacyUtil.KEY_CAN_RETURN_AGE, true);
        // Once the age can be returned, a false age-restricted flag maps to FALSE.
        assertEquals(NeedChildDirectedTreatment.FALSE, manager.updatePrivacyStates(new FiveAdConfig("app")).needChildDirectedTreatment);
        PreferenceHelper.getInstance().putBoolean(PrivacyUtil.KEY_AGE_RESTRICTED, true);
        // With age known and restricted, the setting becomes TRUE.
        assertEquals(NeedChildDirectedTreatment.TRUE, manager.updatePrivacyStates(new FiveAdConfig("app")).needChildDirectedTreatment);
    }

    @Test
    public void aLoadErrorGivesTheCodeAMissingSlotIsRefusedAndALateResultIsDropped() {
        assertFalse(adapter("app").startRequestAd());
        // A trailing comma leaves an empty slot, which is refused the same way as a missing one.
        assertFalse(adapter("app,").startRequestAd());

        // "empty" has no fill, so the accepted request fails with the NO_AD code.
        assertTrue(adapter("app,empty").startRequestAd());
        AdTestSupport.idle();
        assertEquals(List.of("fail " + FiveAdErrorCode.NO_AD), support.listener.events);

        AdInventory.put("slot");
        LineVideoRewardAdapter late = adapter("app,slot");
        assertTrue(late.startRequestAd());
        // timeOut runs before the queued load completes, so the later result is dropped: only the
        // earlier failure is in the list, and the adapter is not loaded.
        late.timeOut();
        AdTestSupport.idle();
        assertEquals(1, support.listener.events.size());
        assertFalse(late.isLoaded());
    }
}
