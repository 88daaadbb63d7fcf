/*
 * Builds a subscription status query from the caller's items plus app, install and device details,
 * and sends it through RequestSender with the callback. The response type is captured with Gson's
 * TypeToken so the reply can be read as a QuerySubsResponse.
 */
package com.common.ad.googlepay;

import env.AppContextProvider;

import game.GameInfo;

import sdk.SdkInfo;

import android.os.Build;

import com.common.common.AppType;
import com.common.common.InstallInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import net.RequestCallback;
import net.RequestSender;

public class SubscriptionQuery {

    public static void query(List<QuerySubsRequest.QueryItem> list, RequestCallback<QuerySubsResponse> callback) {
        QuerySubsRequest paramBody = new QuerySubsRequest();
        paramBody.setPkg(AppContextProvider.getAppContext().getPackageName());
        paramBody.setSpList(list);
        // The dbtId comes from a different source depending on mode: in SDK mode SdkInfo reads it
        // from the app context, otherwise AppContextProvider supplies it.
        if (AppType.SDK.equals(AppContextProvider.getAppType())) {
            String des = SdkInfo.getDbtId(AppContextProvider.getAppContext());
            paramBody.setDbtId(des);
        } else {
            paramBody.setDbtId(AppContextProvider.getDbtId());
        }
        paramBody.setGameId(GameInfo.getGameId());
        paramBody.setAppVer(AppContextProvider.getAppVersion(AppContextProvider.getAppContext()));
        paramBody.setChnl(AppContextProvider.getChannel());
        paramBody.setModel(AppContextProvider.getModel());
        // The OS version is sent as the numeric API level, for example "33" on Android 13, not the
        // release name.
        paramBody.setOsVer(String.valueOf(Build.VERSION.SDK_INT));
        paramBody.setDeviceId(AppContextProvider.getDeviceId(false));
        paramBody.setInstVer(InstallInfo.getInstallVersion(AppContextProvider.getAppContext()));
        // The anonymous subclass keeps the generic type at runtime, which a plain class literal
        // cannot do.
        Type respType = new TypeToken<QuerySubsResponse>() {
        }.getType();
        RequestSender.send(paramBody, "https://pay.vendor.example:8609", "/PayServer/publish/querySubStatus.do", respType, callback);

    }

}
