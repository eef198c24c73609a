/*
 * Contract that each channel SDK implements: lifecycle hooks, then six SDK calls that XFGame
 * always invokes on the UI thread.
 */
package com.xf.Plugins.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * 渠道SDK代理：AppActivity 转发生命周期，XFGame 转发 Lua 的调用
 */
public interface XFSdkDelegate {

    void onCreate(Context ctx);
    void onStart();
    void onStop();
    void onResume();
    void onRestart();
    void onPause();
    void onDestroy();
    void onNewIntent(Intent intent);
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * luaFunc is the Lua callback handle and params is the raw string from Lua, both passed
     * through unchanged.
     */
    void sdkInit(int luaFunc);
    void sdkLogin(int luaFunc, String params);
    void sdkLogout(int luaFunc);
    void sdkPay(int luaFunc, String params);
    void sdkExit(int luaFunc);
    void sdkMiscellany(int luaFunc, String params);
}
