package utils;

import android.content.Context;

/**
 * dp to pixels, and the screen's size in pixels.
 */
public class DensityUtils {
    public static int dip2px(Context context, float dp) {
        // Layout constants such as match parent (-1) and wrap content (-2) come back as they are.
        if (dp < 0) return (int) dp;
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
