package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.HashMap;
import java.util.function.Consumer;

import standin.AdInventory;

/**
 * Stand-in for the InMobi SDK's banner view. preload fetches the fill under the placement id from
 * {@link AdInventory} (its bidPrice is the bid); load serves it, and the loaded creative renders
 * and counts its impression then. Answers are posted to the main looper; no fill fails.
 */
public class InMobiBanner extends View {
    private final long placementId;
    private BannerAdEventListener listener;
    private boolean destroyed;

    public enum AnimationType {
        ANIMATION_OFF
    }

    /** Fetches (preload) and then serves (load) the banner's fill. */
    public class PreloadManager {
        public void preload() {
            answer(fill -> {
                if (fill == null) {
                    listener.onAdFetchFailed(InMobiBanner.this, new InMobiAdRequestStatus("NO_FILL"));
                } else {
                    listener.onAdFetchSuccessful(InMobiBanner.this, new AdMetaInfo(fill.bidPrice, fill.creativeId));
                }
            });
        }

        public void load() {
            answer(fill -> {
                if (fill == null) {
                    listener.onAdLoadFailed(InMobiBanner.this, new InMobiAdRequestStatus("NO_FILL"));
                } else {
                    listener.onAdLoadSucceeded(InMobiBanner.this, new AdMetaInfo(fill.bidPrice, fill.creativeId));
                    listener.onAdImpression(InMobiBanner.this);
                }
            });
        }
    }

    private final PreloadManager preloadManager = new PreloadManager();

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(this, new HashMap<>());
            }
        });
    }

    private void answer(Consumer<AdInventory.Fill> reply) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) {
                reply.accept(AdInventory.get(String.valueOf(placementId)));
            }
        });
    }

    public void setEnableAutoRefresh(boolean enable) {
    }

    public void setAnimationType(AnimationType type) {
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public PreloadManager getPreloadManager() {
        return preloadManager;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
    }
}
