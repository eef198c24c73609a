/*
 * Stateless singleton that posts Lua bridge calls onto the GL thread of the given Activity. Each
 * method casts that Activity to Cocos2dxActivity, so passing any other Activity throws
 * ClassCastException.
 */
package com.xf.luaJava;

import android.app.Activity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * 在GL线程上回调 Lua
 */
public class XFLuaJavaThreadSafer {

    private static final XFLuaJavaThreadSafer sInstance = new XFLuaJavaThreadSafer();

    public static XFLuaJavaThreadSafer getInstance() {
        return sInstance;
    }

    /**
     * The call and the release share one posted task, so no other GL-thread task can use luaFunc
     * between them.
     */
    public void callLuaFunctionWithString(Activity activity, final int luaFunc, final String value) {
        ((Cocos2dxActivity) activity).runOnGLThread(() -> {
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, value);
            //回调只用一次，用完即释放
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
        });
    }

    /**
     * Releases nothing, so the same global can be called any number of times.
     */
    public void callLuaGlobalFunctionWithString(Activity activity, final String funcName, final String value) {
        ((Cocos2dxActivity) activity).runOnGLThread(() -> Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(funcName, value));
    }

    /**
     * Frees the handle on the GL thread without calling the function.
     */
    public void releaseLuaFunction(Activity activity, final int luaFunc) {
        ((Cocos2dxActivity) activity).runOnGLThread(() -> Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc));
    }
}
