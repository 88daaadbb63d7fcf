/*
 * Java side of a native bridge, with the native entry points declared on the instance. Each helper
 * picks which object runs the native call: this instance in SDK mode, otherwise the singleton
 * returned by com.common.UserAppEnv.getAppEnv(). The static methods hand everything to
 * com.common.UserAppEnv, so that class owns library setup and the shared instance.
 */
package com.common.common;

import env.AppContextProvider;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming this class and its native methods, which JNI
 * binds to by name.
 */
@Keep
public class UserAppEnv {

    public static final String TAG = "COM-UserAppEnv";

    public static Context appContext = null;
    public static UserAppEnv appJni = null;

    //-----------------JNI START-------------------

    public native Object jniCall(String arg, Object arg1);

    public native String sendAndRecvByClient(String arg, String argv, String version, int closeNetWork);

    public native boolean sendDataByClient(String arg, String argv, String version, int closeNetWork);

    /**
     * SDK 模式下直接调用本实例的 native 方法，否则转交给 com.common.UserAppEnv
     */
    public Object jniCallHelper(String arg, Object arg1) {

        if (AppType.SDK.equals(AppContextProvider.getAppType())) {
            return jniCall(arg, arg1);
        } else {
            return com.common.UserAppEnv.getAppEnv().jniCall(arg, arg1);
        }
    }

    /**
     * The native String result is returned as Object, so callers must cast it.
     */
    public Object sendAndRecvByClientHelper(String arg, String argv, String version, int closeNetWork) {

        if (AppType.SDK.equals(AppContextProvider.getAppType())) {
            return sendAndRecvByClient(arg, argv, version, closeNetWork);
        } else {
            return com.common.UserAppEnv.getAppEnv().sendAndRecvByClient(arg, argv, version, closeNetWork);
        }
    }

    /**
     * The native boolean is boxed into a Boolean by the Object return type.
     */
    public Object sendDataByClientHelper(String arg, String argv, String version, int closeNetWork) {

        if (AppType.SDK.equals(AppContextProvider.getAppType())) {
            return sendDataByClient(arg, argv, version, closeNetWork);
        } else {
            return com.common.UserAppEnv.getAppEnv().sendDataByClient(arg, argv, version, closeNetWork);
        }
    }

    //-----------------JNI END-------------------

    public static void initStaticLibrary(Context context) {
        com.common.UserAppEnv.initStaticLibrary(context);
    }

    /**
     * This synchronizes on this class only, which is a separate lock from any held inside the
     * delegate.
     */
    public static synchronized com.common.UserAppEnv getAppEnv() {
        return com.common.UserAppEnv.getAppEnv();
    }

    public static Context getAppMain() {
        return com.common.UserAppEnv.getAppMain();
    }

    public static AssetManager getAssetManager() {
        return com.common.UserAppEnv.getAssetManager();
    }

}
