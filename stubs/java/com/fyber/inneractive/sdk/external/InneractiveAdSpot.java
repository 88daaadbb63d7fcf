/*
 * A destroyed spot, or one with no request listener when the posted task runs, never answers a
 * request at all: neither callback fires.
 */
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import standin.AdInventory;

/**
 * Stand-in for the Fyber Marketplace SDK's ad spot: a request is answered, posted to the main
 * looper, from {@link AdInventory} under the request's spot id (none there = NO_FILL).
 */
public class InneractiveAdSpot {
    private final List<InneractiveUnitController> controllers = new ArrayList<>();
    private RequestListener requestListener;
    private InneractiveUnitController selected;
    private boolean destroyed;

    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);
    }

    InneractiveAdSpot() {
    }

    public void setMediationName(InneractiveMediationName name) {
    }

    public void addUnitController(InneractiveUnitController controller) {
        controller.spot = this;
        controllers.add(controller);
    }

    public void setRequestListener(RequestListener listener) {
        requestListener = listener;
    }

    public void requestAd(InneractiveAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || requestListener == null) {
                return;
            }
            AdInventory.Fill fill = AdInventory.get(request.spotId);
            if (fill == null || controllers.isEmpty()) {
                requestListener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.NO_FILL);
                return;
            }
            // The first controller added always takes the fill, whatever its format.
            selected = controllers.get(0);
            selected.fill = fill;
            requestListener.onInneractiveSuccessfulAdRequest(this);
        });
    }

    public InneractiveUnitController getSelectedUnitController() {
        return selected;
    }

    public void destroy() {
        destroyed = true;
    }
}
