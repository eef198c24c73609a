/*
 * Robolectric tests that launch AppActivity and call each XFGame entry point as Lua would, then
 * check the lines that UCGameSdk and the Lua bridge wrote to the log. Bridge calls are queued on
 * the main looper, so results are read only through log(), which idles that looper first. The pay
 * tests need the class-wide sign server. UCGameSdk is a shared singleton, so a test that sets its
 * paid flag must reset it.
 */
package com.xf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.uc.gamesdk.UCGameSdk;
import gamepay.UcSignServer;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private ActivityController<AppActivity> controller;

    @BeforeClass
    public static void startPayServer() throws Exception {
        // Started once per class because it binds port 8080, and a second bind in the same JVM
        // would throw.
        UcSignServer.start();
    }

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
    }

    /** What reached the log under the tag, once the main looper (the stand-in's GL thread) has run. */
    private static List<String> log(String tag) {
        // Without idling, the runOnGLThread posts would still be queued and the Lua lines would be
        // missing.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void launchShowsTheGlViewAndRunsTheLifecycle() {
        AppActivity activity = controller.get();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        Object view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(view instanceof Cocos2dxGLSurfaceView);
        // The chooser's private fields must read red 5, green 6, blue 5, alpha 0, depth 16 and
        // stencil 8, in the order of names.
        Object chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
        int[] sizes = new int[6];
        String[] names = {"mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize"};
        for (int i = 0; i < 6; i++) {
            sizes[i] = ReflectionHelpers.getField(chooser, names[i]);
        }
        assertEquals("[5, 6, 5, 0, 16, 8]", java.util.Arrays.toString(sizes));
        // Runs the remaining callbacks, including restart and a new intent, only to prove that
        // none of them throws.
        controller.pause().stop().restart().resume().newIntent(new Intent()).pause().stop().destroy();
    }

    @Test
    public void sdkInitShowsToastAndCallsLua() {
        XFGame.sdkInit(1);
        // The value is empty, so each message ends in the space written after the id, and the
        // release must follow the call.
        assertEquals(List.of("callLuaFunctionWithString 1 ", "releaseLuaFunction 1"), log("Lua"));
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sdkLoginSendsTheSessionToLua() {
        XFGame.sdkLogin(2, "");
        List<String> lua = log("Lua");
        assertEquals(3, lua.size());
        // The backreference demands the same session text on both sides of the single '|', e.g.
        // SDK_LOGIN_SUCCESS||abc|abc. The login session is a random UUID, so only the repetition
        // can be checked.
        assertTrue(lua.get(0), lua.get(0).matches("callLuaGlobalFunctionWithString OnSdkJavaCallLua SDK_LOGIN_SUCCESS\\|\\|(.+)\\|\\1"));
        assertEquals(List.of("callLuaFunctionWithString 2 ", "releaseLuaFunction 2"), lua.subList(1, 3));
    }

    @Test
    public void sdkLogoutReleasesLua() {
        XFGame.sdkLogout(3);
        assertEquals(List.of("releaseLuaFunction 3"), log("Lua"));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void sdkExitKillsTheProcessAndReleasesLua() {
        XFGame.sdkExit(4);
        assertEquals(List.of("releaseLuaFunction 4"), log("Lua"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void sdkMiscellanySubmitsSixParamsOnly() {
        // The six-field call is submitted, while the five-field one is dropped without a
        // submitRoleData line; both callbacks are still released. SDKParams is a TreeMap, so its
        // keys print sorted.
        XFGame.sdkMiscellany(5, "r1|名字|1700000000|12|3|S3");
        XFGame.sdkMiscellany(6, "r1|名字|1700000000|12|3");
        assertEquals(List.of("submitRoleData {roleCTime=1700000000, roleId=r1, roleLevel=12, roleName=名字, zoneId=3, zoneName=S3}"),
                log("UCGameSdk"));
        assertEquals(List.of("releaseLuaFunction 5", "releaseLuaFunction 6"), log("Lua"));
    }

    /** Pays, waits for the sign to come back from the pay server, and returns what UC pay got. */
    private static String pay(int luaFunc) throws InterruptedException {
        ShadowLog.clear();
        XFGame.sdkPay(luaFunc, "gem|20|名字|r1|extra|6|acc9");
        // Signing goes over a socket on another thread, so this polls up to 100 times at 50 ms
        // each, about 5 seconds in all.
        for (int i = 0; i < 100 && log("UCGameSdk").isEmpty(); i++) {
            Thread.sleep(50);
        }
        return log("UCGameSdk").get(0);
    }

    @Test
    public void sdkPaySignsThenPaysAndAnswersLua() throws InterruptedException {
        String params = pay(7);
        // The fields map as follows: gem becomes the cpOrderId prefix with a 13-digit suffix, 20
        // becomes grade, r1 becomes roleId, 6 becomes amount 6.00 and acc9 becomes accountId.
        // extra is not among them, roleName arrives percent-encoded, and sign is 32 hex digits.
        assertTrue(params, params.matches("pay \\{accountId=acc9, amount=6\\.00, cpOrderId=gem-\\d{13}, grade=20, "
                + "notifyUrl=http://game-pay\\.example:8080/fire-ams/payment/callback/uc2, roleId=r1, "
                + "roleName=%E5%90%8D%E5%AD%97, serverId=0, sign=[0-9a-f]{32}, signType=MD5\\}"));
        assertEquals(List.of("callLuaFunctionWithString 7 ", "releaseLuaFunction 7",
                "callLuaGlobalFunctionWithString OnSdkJavaCallLua SDK_PAY_CANCEL"), log("Lua"));

        // Makes pay answer with an OrderInfo whose id is UC plus cpOrderId; the finally block
        // resets the flag for later tests.
        ReflectionHelpers.setField(UCGameSdk.defaultSdk(), "paid", true);
        try {
            String orderId = pay(8).replaceAll(".*cpOrderId=([^,]*),.*", "UC$1");
            assertTrue(log("Lua").contains("callLuaGlobalFunctionWithString OnSdkJavaCallLua SDK_PAY_SUCCESS||" + orderId));
        } finally {
            ReflectionHelpers.setField(UCGameSdk.defaultSdk(), "paid", false);
        }
    }

    @Test
    public void sdkPayWithoutSevenParamsDoesNothing() throws InterruptedException {
        // Six fields instead of seven: nothing reaches UC pay, and Lua gets neither a callback nor
        // a release.
        XFGame.sdkPay(9, "gem|20|名字|r1|extra|6");
        Thread.sleep(200);
        assertEquals(List.of(), log("UCGameSdk"));
        assertEquals(List.of(), log("Lua"));
    }
}
