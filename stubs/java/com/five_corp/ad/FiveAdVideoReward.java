package com.five_corp.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import standin.AdInventory;

/**
 * Stand-in for the FiveAd SDK's rewarded video: loads its slot id from standin.AdInventory; showing
 * plays it through (open, play, impression, view-through, reward, close), or gives a view error
 * when the slot's fill has been withdrawn since the load.
 */
public class FiveAdVideoReward implements FiveAdInterface {
    private final String slotId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private FiveAdLoadListener loadListener;
    private FiveAdVideoRewardEventListener eventListener;

    public FiveAdVideoReward(Activity activity, String slotId) {
        this.slotId = slotId;
    }

    public void setLoadListener(FiveAdLoadListener listener) {
        loadListener = listener;
    }

    public void setEventListener(FiveAdVideoRewardEventListener listener) {
        eventListener = listener;
    }

    public void loadAdAsync() {
        main.post(() -> {
            if (loadListener == null) {
                return;
            }
            if (!FiveAd.initialized) {
                loadListener.onFiveAdLoadError(this, FiveAdErrorCode.NOT_INITIALIZED);
            } else if (AdInventory.get(slotId) == null) {
                loadListener.onFiveAdLoadError(this, FiveAdErrorCode.NO_AD);
            } else {
                loadListener.onFiveAdLoad(this);
            }
        });
    }

    public void showAd() {
        main.post(() -> {
            FiveAdVideoRewardEventListener l = eventListener;
            if (l == null) {
                return;
            }
            if (AdInventory.get(slotId) == null) {
                l.onViewError(this, FiveAdErrorCode.NO_AD);
                return;
            }
            l.onFullScreenOpen(this);
            l.onPlay(this);
            l.onImpression(this);
            l.onViewThrough(this);
            l.onReward(this);
            l.onFullScreenClose(this);
        });
    }
}
