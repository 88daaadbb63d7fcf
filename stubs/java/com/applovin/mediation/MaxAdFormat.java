package com.applovin.mediation;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

/** Stand-in for the AppLovin MAX SDK's ad formats: a banner's adaptive size is 50 dp high at any width. */
public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat();

    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        return new AppLovinSdkUtils.Size(50);
    }

    public AppLovinSdkUtils.Size getAdaptiveSize(int widthDp, Context context) {
        return new AppLovinSdkUtils.Size(50);
    }
}
