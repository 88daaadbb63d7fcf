/**
 * Stand-in for the Mintegral SDK's banner view: loads (by unit id or bid token) from
 * standin.AdInventory, logs the impression when attached to a window, and a click fires onClick.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import standin.AdInventory;

/**
 * The banner here draws no creative and never refreshes, unlike the Mintegral SDK's banner view.
 */
public class MBBannerView extends FrameLayout {
    private String unitId;
    private BannerAdListener listener;
    private AdInventory.Fill fill;
    private boolean impressionLogged;

    public MBBannerView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (fill != null && listener != null) {
                listener.onClick(new MBridgeIds(unitId));
            }
        });
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.unitId = unitId;
    }

    /**
     * Ignored: no close button is ever drawn.
     */
    public void setAllowShowCloseBtn(boolean allow) {
    }

    /**
     * Ignored: this stub never reloads on a timer, unlike the SDK's auto-refresh.
     */
    public void setRefreshTime(int seconds) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        answer(AdInventory.get(unitId));
    }

    public void loadFromBid(String token) {
        answer(("token-" + unitId).equals(token) ? AdInventory.get(unitId) : null);
    }

    private void answer(AdInventory.Fill found) {
        new Handler(Looper.getMainLooper()).post(() -> {
            fill = found;
            if (listener == null) {
                return;
            }
            if (found == null) {
                listener.onLoadFailed(new MBridgeIds(unitId), "no fill");
            } else {
                listener.onLoadSuccessed(new MBridgeIds(unitId));
            }
        });
    }

    public String getRequestId() {
        return fill == null ? "" : fill.creativeId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (fill != null && listener != null && !impressionLogged) {
            impressionLogged = true;
            listener.onLogImpression(new MBridgeIds(unitId));
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void release() {
        listener = null;
        fill = null;
    }
}
