package com.jh.adapters;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.AppContextProvider;
import utils.LogUtil;

/**
 * Base of the singleton SDK init managers. initSDK records the application context, splits the
 * ids at commas into FIRSTID and SECONDID and starts initPlatforSDK once; the listeners wait until
 * OnInitSuccess or OnInitFaile, and after success a later call answers at once.
 */
public abstract class BaseInitManager {
    protected String TAG = "BaseInitManager ";
    protected String FIRSTID = "";
    protected String SECONDID = "";
    protected String initErrorMsg = "";
    private boolean init;
    private boolean initing;
    private final List<InitListener> listeners = new ArrayList<>();

    public interface InitListener {
        void onInitSucceed(Object data);

        void onInitFail(Object data);
    }

    public abstract void initPlatforSDK(Context context);

    public void initSDK(Context context, String ids, InitListener listener) {
        AppContextProvider.setContext(context.getApplicationContext());
        synchronized (this) {
            if (!init) {
                if (listener != null) {
                    listeners.add(listener);
                }
                if (initing) {
                    return;
                }
                initing = true;
                String[] parts = (ids == null ? "" : ids).split(",");
                FIRSTID = parts.length > 0 ? parts[0] : "";
                SECONDID = parts.length > 1 ? parts[1] : "";
            }
        }
        if (init) {
            if (listener != null) {
                listener.onInitSucceed("");
            }
            return;
        }
        log("init " + ids);
        initPlatforSDK(context);
    }

    public boolean isInit() {
        return init;
    }

    /** Pushes the user's privacy state to the SDK; called once the SDK is initialised. */
    public void updatePrivacyStates() {
    }

    protected void OnInitSuccess(Object data) {
        List<InitListener> waiting;
        synchronized (this) {
            init = true;
            initing = false;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        log("init success");
        updatePrivacyStates();
        for (InitListener listener : waiting) {
            listener.onInitSucceed(data);
        }
    }

    protected void OnInitFaile(Object data) {
        List<InitListener> waiting;
        synchronized (this) {
            initing = false;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        log("init fail " + initErrorMsg);
        for (InitListener listener : waiting) {
            listener.onInitFail(data);
        }
    }

    protected void log(String msg) {
        LogUtil.LogDByDebug(TAG + msg);
    }
}
