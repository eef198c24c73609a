/*
 * Static entry points that Lua calls. Init must run first to store the Activity and the delegate;
 * after that, each sdk method posts its arguments unchanged to the matching delegate method
 * through runOnUiThread.
 */
package com.xf;

import android.app.Activity;

import com.xf.Plugins.sdk.XFSdkDelegate;

/**
 * Lua 通过 luaj.callStaticMethod 调用的入口（在GL线程），SDK 的调用转到UI线程执行
 */
public class XFGame {

    private static Activity sActivity;
    private static XFSdkDelegate sSdkDelegate;

    /**
     * third is ignored. Before Init both fields are null, so any sdk call throws
     * NullPointerException.
     */
    public static void Init(Activity activity, XFSdkDelegate sdkDelegate, Object third) {
        sActivity = activity;
        sSdkDelegate = sdkDelegate;
    }

    public static void sdkInit(final int luaFunc) {
        // Returns before the delegate runs unless the caller is already on the UI thread, where
        // Activity.runOnUiThread runs the task at once.
        sActivity.runOnUiThread(() -> sSdkDelegate.sdkInit(luaFunc));
    }

    public static void sdkLogin(final int luaFunc, final String params) {
        sActivity.runOnUiThread(() -> sSdkDelegate.sdkLogin(luaFunc, params));
    }

    public static void sdkLogout(final int luaFunc) {
        sActivity.runOnUiThread(() -> sSdkDelegate.sdkLogout(luaFunc));
    }

    public static void sdkPay(final int luaFunc, final String params) {
        sActivity.runOnUiThread(() -> sSdkDelegate.sdkPay(luaFunc, params));
    }

    public static void sdkExit(final int luaFunc) {
        sActivity.runOnUiThread(() -> sSdkDelegate.sdkExit(luaFunc));
    }

    public static void sdkMiscellany(final int luaFunc, final String params) {
        sActivity.runOnUiThread(() -> sSdkDelegate.sdkMiscellany(luaFunc, params));
    }
}
