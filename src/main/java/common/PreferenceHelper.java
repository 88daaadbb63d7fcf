/*
 * Reads and writes boolean flags in the private preferences file "ad_preferences". The file is
 * looked up through AppContextProvider's context on every call.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppContextProvider;

/**
 * The library's shared preferences, in the application context.
 */
public class PreferenceHelper {
    private static final PreferenceHelper instance = new PreferenceHelper();

    public static PreferenceHelper getInstance() {
        return instance;
    }

    /**
     * Not cached, so each call uses whatever context AppContextProvider returns at that moment.
     */
    private SharedPreferences preferences() {
        return AppContextProvider.getContext().getSharedPreferences("ad_preferences", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() writes to disk in the background, but a getBoolean that follows already sees the
        // new value in memory.
        preferences().edit().putBoolean(key, value).apply();
    }
}
