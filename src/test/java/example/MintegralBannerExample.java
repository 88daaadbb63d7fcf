package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.jh.adapters.BaseAdapter;
import com.jh.adapters.MintegralBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import config.AdPlatConfig;
import config.AdzConfig2;
import listener.AdCallback;
import standin.AdInventory;

/**
 * The library's example: plays the mediation core for one Mintegral banner. Run it with
 * mvn -B test -Dtest=example.MintegralBannerExample
 */
@RunWith(RobolectricTestRunner.class)
public class MintegralBannerExample {

    @Test
    public void requestAndShowOneBanner() {
        // setup() takes the activity through create, start and resume, so the container set below
        // is attached to a live window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);

        AdPlatConfig plat = new AdPlatConfig();
        plat.platId = "661";
        // The third value is the same unit id that is seeded into AdInventory below, so the
        // request finds a fill.
        plat.adIdVals = "my-app-id,my-app-key,my-unit"; // appId,appKey,unitId
        AdzConfig2 zone = new AdzConfig2();
        zone.adzId = "home-banner";
        zone.adzCode = "home";
        zone.adzType = 0;

        // The stand-in network has one ad for the unit.
        AdInventory.put("my-unit").creativeId = "creative-42";

        MintegralBanner banner = new MintegralBanner(container, activity, plat, zone, new AdCallback() {
            public void onBidPrice(BaseAdapter adapter, double price) {
                System.out.println("bid price " + price);
            }

            public void onRequestSuccess(BaseAdapter adapter) {
                System.out.println("loaded");
            }

            public void onRequestFail(BaseAdapter adapter, String msg) {
                System.out.println("failed: " + msg);
            }

            public void onShow(BaseAdapter adapter) {
                System.out.println("shown");
            }

            public void onShowError(BaseAdapter adapter, int code, String msg) {
                System.out.println("show error " + code + ": " + msg);
            }

            public void onClick(BaseAdapter adapter) {
                System.out.println("clicked");
            }

            public void onClose(BaseAdapter adapter) {
                System.out.println("closed");
            }
        });

        System.out.println("first request (starts the SDK): " + banner.startRequestAd());
        // Robolectric's paused main looper holds posted runnables until idle() runs them, so
        // callbacks from the first request print here and not inside startRequestAd.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("second request: " + banner.startRequestAd());
        shadowOf(Looper.getMainLooper()).idle();
        banner.startShowAd();
        // This assumes startShowAd has added a view; on an empty container getChildAt(0) returns
        // null and the next line throws.
        View view = container.getChildAt(0);
        System.out.println("in the container: " + view.getClass().getSimpleName() + ", "
                + view.getLayoutParams().width + " x " + view.getLayoutParams().height + " px");
        // performClick runs the view's click listener synchronously, so any click callback prints
        // before the test returns.
        view.performClick();
    }
}
