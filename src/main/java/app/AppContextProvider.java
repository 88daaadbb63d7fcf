package app;

import android.content.Context;

/**
 * The application context, recorded when the first SDK init starts.
 */
public class AppContextProvider {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }
}
