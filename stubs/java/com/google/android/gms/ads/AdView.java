package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import standin.AdInventory;

/**
 * Stand-in for the Google Mobile Ads SDK's banner view. A load answers, on the main looper, from
 * the fill that standin.AdInventory holds for the ad unit id, or with the no-fill error (code 3).
 * Once loaded and attached to a window it shows: an impression, then the paid event with the
 * fill's revenue. A click on it is the ad's click. The fill's network name is the adapter class
 * name in the response info, its creative id the response id.
 */
public class AdView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private AdInventory.Fill fill;
    private ResponseInfo responseInfo;
    private boolean shown;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest request) {
        main.post(() -> {
            if (destroyed) {
                return;
            }
            AdInventory.Fill answer = AdInventory.get(adUnitId);
            if (answer == null) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
                }
                return;
            }
            fill = answer;
            shown = false;
            responseInfo = new ResponseInfo(answer.networkName, answer.creativeId);
            if (adListener != null) {
                adListener.onAdLoaded();
            }
            if (isAttachedToWindow()) {
                show();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        main.post(this::show);
    }

    private void show() {
        if (destroyed || fill == null || shown || !isAttachedToWindow()) {
            return;
        }
        shown = true;
        if (adListener != null) {
            adListener.onAdImpression();
        }
        if (onPaidEventListener != null) {
            onPaidEventListener.onPaidEvent(
                    new AdValue(Math.round(fill.revenue * 1_000_000), precisionType(fill.revenuePrecision)));
        }
    }

    /** The SDK's precision types: 0 unknown, 1 estimated, 2 publisher provided, 3 precise. */
    private static int precisionType(String precision) {
        switch (precision) {
            case "estimated":
                return 1;
            case "publisher_provided":
                return 2;
            case "exact":
            case "precise":
                return 3;
            default:
                return 0;
        }
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (!destroyed && fill != null && adListener != null) {
            adListener.onAdClicked();
        }
        return handled;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        fill = null;
    }
}
