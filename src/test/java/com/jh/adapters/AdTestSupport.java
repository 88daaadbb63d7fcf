package com.jh.adapters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.adv.core.AdsManager;
import com.google.ads.ReportManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.AppContextProvider;
import bidding.BiddingPriceManager;
import config.AdPlatConfig;
import config.AdzConfig2;
import listener.AdLoadContext;
import manager.ConfigManager;
import standin.AdInventory;
import utils.LogUtil;

/**
 * Plays the mediation core for the adapter tests: an Activity with a banner container, the
 * configs, a listener that records every event, and a clean start.
 */
public final class AdTestSupport {
    /** A small picture that a native banner can load. */
    public static final String IMAGE_URL = new File("src/main/res/mipmap-mdpi/gdpr_pic_002.png").toURI().toString();

    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final RelativeLayout rootView = new RelativeLayout(activity);
    public final Recorder listener = new Recorder();

    /**
     * Empties the inventory, the logs and the library's in-memory state, and drops the given
     * singletons (the SDK managers) so that each test starts uninitialised.
     */
    public AdTestSupport(Class<?>... singletons) {
        activity.setContentView(rootView);
        AdInventory.clear();
        ShadowLog.clear();
        AppContextProvider.setContext(RuntimeEnvironment.getApplication());
        List<Class<?>> all = new ArrayList<>(List.of(singletons));
        all.addAll(List.of(ConfigManager.class, AdsManager.class, ReportManager.class, BiddingPriceManager.class));
        for (Class<?> type : all) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    try {
                        field.setAccessible(true);
                        field.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
    }

    public static AdPlatConfig plat(String platId, String adIdVals) {
        AdPlatConfig config = new AdPlatConfig();
        config.platId = platId;
        config.adIdVals = adIdVals;
        return config;
    }

    public static AdzConfig2 zone(String adzId, int adzType) {
        AdzConfig2 config = new AdzConfig2();
        config.adzId = adzId;
        config.adzCode = "code-" + adzId;
        config.adzType = adzType;
        return config;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on by the given time. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds (work off the main thread), for 5 s at most. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        return condition.getAsBoolean();
    }

    /** The library's reports of one event, as AdEventReporter logged them. */
    public static List<String> reports(String event) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogUtil.TAG)) {
            if (item.msg.startsWith("AdEvent " + event + " ")) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    /** Records each event of the three listener kinds as a word, with its values. */
    public static class Recorder implements AdLoadContext {
        public final List<String> events = new ArrayList<>();

        public void onBidPrice(BaseAdapter adapter, double price) {
            events.add("bidPrice " + price);
        }

        public void onRequestSuccess(BaseAdapter adapter) {
            events.add("success");
        }

        public void onRequestFail(BaseAdapter adapter, String msg) {
            events.add("fail " + msg);
        }

        public void onShow(BaseAdapter adapter) {
            events.add("show");
        }

        public void onShowError(BaseAdapter adapter, int code, String msg) {
            events.add("showError " + code + " " + msg);
        }

        public void onClick(BaseAdapter adapter) {
            events.add("click");
        }

        public void onClose(BaseAdapter adapter) {
            events.add("close");
        }

        public void onVideoStarted(BaseAdapter adapter) {
            events.add("videoStarted");
        }

        public void onVideoCompleted(BaseAdapter adapter) {
            events.add("videoCompleted");
        }

        public void onVideoRewarded(BaseAdapter adapter, String reward) {
            events.add("rewarded");
        }

        public void onVideoClosed(BaseAdapter adapter) {
            events.add("videoClosed");
        }
    }
}
