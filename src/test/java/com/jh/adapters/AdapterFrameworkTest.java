/*
 * Covers two helpers that the adapters build on. BaseInitManager starts the platform SDK once,
 * queues listeners while start-up is pending, hands the outcome to each of them, and after a
 * success answers new callers at once. MintegralNativeBannerView either places a given media view
 * into the ad layout or loads a picture from a URL. It reports success or failure to a render
 * listener, and setTimeOut silences that listener.
 */
package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import view.MintegralNativeBannerView;

@RunWith(RobolectricTestRunner.class)
public class AdapterFrameworkTest {
    private final AdTestSupport support = new AdTestSupport();

    @Test
    public void theInitManagerKeepsListenersUntilTheOutcomeAndAnswersAtOnceAfterSuccess() {
        List<String> heard = new ArrayList<>();
        // A one-element array lets the anonymous subclass increment a counter captured from the
        // enclosing method.
        int[] starts = {0};
        BaseInitManager manager = new BaseInitManager() {
            public void initPlatforSDK(Context context) {
                starts[0]++;
            }
        };
        BaseInitManager.InitListener listener = new BaseInitManager.InitListener() {
            public void onInitSucceed(Object data) {
                heard.add("ok");
            }

            public void onInitFail(Object data) {
                heard.add("fail");
            }
        };
        manager.initSDK(support.activity, "app,key", listener);
        // A second initSDK while the first is still pending queues the listener but does not start
        // the SDK again, so starts stays at 1.
        manager.initSDK(support.activity, "app,key", listener);
        assertEquals(1, starts[0]);
        // SECONDID is taken from the text after the comma in "app,key".
        assertEquals("key", manager.SECONDID);
        // The failure goes to every queued listener; the same listener was queued twice, so it
        // hears "fail" twice.
        manager.OnInitFaile("no");
        assertEquals(List.of("fail", "fail"), heard);

        // After a failure, initSDK starts the SDK afresh, which raises starts to 2.
        manager.initSDK(support.activity, "app", listener);
        manager.OnInitSuccess("");
        // Once init has succeeded, this call answers "ok" at once and does not start the SDK
        // again.
        manager.initSDK(support.activity, "app", listener);
        assertEquals(2, starts[0]);
        assertTrue(manager.isInit());
        assertEquals(List.of("fail", "fail", "ok", "ok"), heard);
    }

    @Test
    public void theNativeBannerViewRendersFailsAndStaysSilentAfterTimeOut() throws Exception {
        // A copy-on-write list is used because picture loading can report from a thread other than
        // the test's.
        List<String> heard = new CopyOnWriteArrayList<>();
        MintegralNativeBannerView.MintegralNativeBannerRenderListener listener = new MintegralNativeBannerView.MintegralNativeBannerRenderListener() {
            public void onRenderSuccess(MintegralNativeBannerView view) {
                heard.add("ok");
            }

            public void onRenderFail(String msg) {
                heard.add("fail");
            }
        };
        View media = new View(support.activity);
        FrameLayout layout = new FrameLayout(support.activity);
        MintegralNativeBannerView withMedia = new MintegralNativeBannerView.MintegralNativeBannerViewBuilder().setRenderType(1)
                .setNativeAdLayout(layout).setMediaView(media).setTitle("t").build(support.activity);
        withMedia.render(listener);
        // With render type 1 the media view is placed inside a wrapper that goes into the given
        // layout, so the layout is its grandparent.
        assertEquals(layout, media.getParent().getParent());

        // A missing file fails asynchronously, so await idles the looper until both callbacks have
        // arrived.
        builder("file:/no/such/picture.png").render(listener);
        assertTrue(AdTestSupport.await(() -> heard.size() == 2));
        assertEquals(List.of("ok", "fail"), heard);

        MintegralNativeBannerView late = builder(AdTestSupport.IMAGE_URL);
        late.render(listener);
        // setTimeOut right after render mutes the listener. The sleep and idle give the load time
        // to finish, yet no third callback arrives.
        late.setTimeOut();
        Thread.sleep(300);
        AdTestSupport.idle();
        assertEquals(2, heard.size());
    }

    private MintegralNativeBannerView builder(String url) {
        return new MintegralNativeBannerView.MintegralNativeBannerViewBuilder().setRenderType(0).setTitle("t")
                .setMediaUrl(url).build(support.activity);
    }
}
