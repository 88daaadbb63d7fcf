package com.applovin.sdk;

import android.content.Context;

/** Stand-in for the AppLovin SDK's utilities: dp to px, and a size in dp. */
public class AppLovinSdkUtils {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static class Size {
        private final int height;

        public Size(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }
    }
}
