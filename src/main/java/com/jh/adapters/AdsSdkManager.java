/*
 * Connects the Audience Network init callback to BaseInitManager. On success it calls
 * OnInitSuccess, which then calls updatePrivacyStates here. On failure it stores the SDK's message
 * before OnInitFaile logs it and fails the waiting listeners.
 */
package com.jh.adapters;

import android.content.Context;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BidderTokenProvider;

import utils.PrivacyUtil;

/**
 * Singleton that starts the Facebook Audience Network SDK (platforms 664, 737, 854) and gives its
 * bidder token.
 */
public class AdsSdkManager extends BaseInitManager {
    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile AdsSdkManager instance;

    private AdsSdkManager() {
        // TAG is the prefix of every log line that BaseInitManager.log writes for this manager.
        TAG = "AdsSdkManager ";
    }

    public static AdsSdkManager getInstance() {
        if (instance == null) {
            synchronized (AdsSdkManager.class) {
                if (instance == null) {
                    instance = new AdsSdkManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        AudienceNetworkAds.initialize(context, new AudienceNetworkAds.InitListener() {
            @Override
            public void onInitialized(boolean success, String message) {
                if (success) {
                    OnInitSuccess("");
                } else {
                    // Set before OnInitFaile, because that method logs initErrorMsg.
                    initErrorMsg = message;
                    OnInitFaile(message);
                }
            }
        });
    }

    public String getFaceBookToken(Context context) {
        // Returns the bidder token from the Audience Network SDK for the given context.
        return BidderTokenProvider.getBidderToken(context);
    }

    public void setChildDirected(boolean childDirected) {
        AdSettings.setMixedAudience(childDirected);
    }

    @Override
    public void updatePrivacyStates() {
        // An age-restricted user is passed to setMixedAudience as true, and any other user as
        // false.
        setChildDirected(PrivacyUtil.isAgeRestrictedUser());
    }
}
