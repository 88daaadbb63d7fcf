/*
 * Lazily created singleton that starts the Vungle SDK with FIRSTID and reports the result through
 * BaseInitManager's success and failure hooks. On success it sets GDPR status from stored consent
 * for EEA users before reporting. updatePrivacyStates separately pushes the COPPA flag from
 * PrivacyUtil.
 */
package com.jh.adapters;

import android.content.Context;

import androidx.annotation.NonNull;

import com.vungle.ads.InitializationListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;
import com.vungle.ads.VunglePrivacySettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.AppContextProvider;
import utils.PrivacySettings;
import utils.PrivacyUtil;

public class VungleInitManager extends BaseInitManager {
    private static volatile VungleInitManager instance;
    private List<String> firstInitPidList;

    public static VungleInitManager getInstance(){
        if(instance ==null ){
            synchronized (VungleInitManager.class){
                if(instance ==null ){
                    instance = new VungleInitManager();
                }
            }
        }

        return instance;
    }
    /**
     * Private, so instances come only from getInstance.
     */
    private VungleInitManager(){
        TAG = "VungleInitManager ";
        firstInitPidList = Collections.synchronizedList(new ArrayList<String>());
    }


    @Override
    public void initPlatforSDK(final Context ctx) {
        try {
            // The SDK starts with the application context; the passed ctx is used only for the
            // consent lookups.
            VungleAds.init(AppContextProvider.getContext().getApplicationContext(), FIRSTID, new InitializationListener() {
                @Override
                public void onSuccess() {
                    boolean isEea = PrivacySettings.getInstance().isLocationEea(ctx);
                    boolean allowPersonalAds = PrivacySettings.getInstance().isAllowPersonalAds(ctx);
                    // Outside the EEA no GDPR status is set.
                    if (isEea) {
                        VunglePrivacySettings.setGDPRStatus(allowPersonalAds, "");
                    }
                    OnInitSuccess("");

                }


                @Override
                public void onError(@NonNull VungleError vungleError) {
                    if(vungleError!=null) {
                        // The SDK message is stored before OnInitFaile runs.
                        initErrorMsg = vungleError.getErrorMessage();
                    }
                    OnInitFaile(vungleError);
                }
            });
        } catch (Exception e) {
            // An exception while starting init is only logged, and neither init hook runs.
            log(e.getLocalizedMessage());
        }
    }

    public void setChildDirected(boolean isCOPPA) {

        VunglePrivacySettings.setCOPPAStatus(isCOPPA);
    }

    @Override
    public void updatePrivacyStates() {
        setChildDirected(PrivacyUtil.isAgeRestrictedUser());
    }
    
}
