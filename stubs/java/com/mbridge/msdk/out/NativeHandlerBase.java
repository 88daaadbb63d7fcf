/**
 * Stand-in, shared part of the Mintegral SDK's two native handlers: loads one campaign from
 * standin.AdInventory; a registered view logs the impression and its click fires onAdClick.
 */
package com.mbridge.msdk.out;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import standin.AdInventory;

/**
 * The impression fires on the main looper right after registerView, not when the view is actually
 * seen as in the Mintegral SDK; each load gives one campaign with template 0.
 */
abstract class NativeHandlerBase {
    final String unitId;
    NativeListener.NativeAdListener listener;
    AdInventory.Fill fill;

    NativeHandlerBase(Map<String, Object> properties) {
        unitId = (String) properties.get("unit_id");
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    void answer(AdInventory.Fill found) {
        new Handler(Looper.getMainLooper()).post(() -> {
            fill = found;
            if (listener == null) {
                return;
            }
            if (found == null) {
                listener.onAdLoadError("no fill");
            } else {
                listener.onAdLoaded(Collections.singletonList(new Campaign(found)), 0);
            }
        });
    }

    public void registerView(View view, Campaign campaign) {
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick(campaign);
            }
        });
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onLoggingImpression(0);
            }
        });
    }

    void drop() {
        listener = null;
        fill = null;
    }
}
