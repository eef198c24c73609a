/*
 * Connects the Lua game layer to UCGameSdk. The host activity forwards its lifecycle calls here,
 * and Lua asks for init, login, logout, pay, exit and role-data submission. SDK results come back
 * through the annotated event receiver, which sends login and order outcomes to the Lua global
 * OnSdkJavaCallLua. onCreate must run first, because it stores the activity that every later call
 * uses and registers the receiver that onDestroy unregisters. Payment takes two steps: sdkPay
 * fetches a signature over HTTP on a background thread, then a Handler builds the SDK pay
 * parameters from the reply.
 */
package com.RaldeRo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.PaymentInfo;
import cn.uc.gamesdk.open.UCLogLevel;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.xf.Plugins.sdk.XFSdkDelegate;
import com.xf.luaJava.XFLuaJavaThreadSafer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RaldeRoImplement implements XFSdkDelegate {

    /**
     * Set only by onCreate; every SDK call and Lua callback below passes it, so a call made before
     * onCreate passes null.
     */
    private Activity mActivity;

    private String result;

    /**
     * 实现 UCGameSdk 广播接口 SDKEventReceiver
     */
    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {

        // Only shows a toast; Lua learns that init returned from sdkInit's own callback, not from
        // this event.
        @Subscribe(event = 1)
        private void onInitSucc() {
            Toast.makeText(mActivity, "初始化成功", Toast.LENGTH_LONG).show();
        }

        @Subscribe(event = 2)
        private void onInitFailed(String message) {
            Toast.makeText(mActivity, "初始化失败", Toast.LENGTH_LONG).show();
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            // Lua gets one '|'-separated string made of the tag, an empty field, then the sid
            // twice; sid abc gives SDK_LOGIN_SUCCESS||abc|abc.
            String returnToLua = "SDK_LOGIN_SUCCESS||" + sid + "|" + sid;
            XFLuaJavaThreadSafer.getInstance().callLuaGlobalFunctionWithString(mActivity, "OnSdkJavaCallLua", returnToLua);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String msg) { }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            // Starts as the cancel message, so a null order reports SDK_PAY_CANCEL, while order 42
            // reports SDK_PAY_SUCCESS||42.
            String returnToLua = "SDK_PAY_CANCEL";
            if (null != orderInfo) {
                String orderid = orderInfo.getOrderId();
                returnToLua = "SDK_PAY_SUCCESS||" + orderid;
            }
            XFLuaJavaThreadSafer.getInstance().callLuaGlobalFunctionWithString(mActivity, "OnSdkJavaCallLua", returnToLua);
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {}

        @Subscribe(event = 13)
        private void onLogoutSucc() {}

        @Subscribe(event = 14)
        private void onLogoutFailed() {}

        @Subscribe(event = 15)
        private void onExitSucc() {
            // Ends the whole process once the SDK confirms exit, which follows a call to sdkExit.
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        @Subscribe(event = 16)
        private void onExitCanceled() {}
    };

    @Override
    public void onCreate(Context ctx) {
        // The cast throws ClassCastException if the context is not an Activity.
        mActivity = (Activity) ctx;

        //注册广播
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
    }

    @Override
    public void onStart() {}
    @Override
    public void onStop() {}
    @Override
    public void onResume() {}
    @Override
    public void onRestart() {}
    @Override
    public void onPause() {}
    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the SDK singleton stops delivering events to
        // this instance.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
    }

    @Override
    public void onNewIntent(Intent intent) {}
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    @Override
    public void sdkInit(int luaFunc) {
        /***1.创建初始化参数实例***/
        SDKParams sdkParams = new SDKParams();
        GameParamInfo gpi = new GameParamInfo();
        gpi.setGameId(786546);
        gpi.setEnablePayHistory(true);
        gpi.setEnableUserChange(true);
        gpi.setOrientation(UCOrientation.LANDSCAPE);
        sdkParams.put("gameParams", gpi);
        sdkParams.put("logLevel", UCLogLevel.DEBUG);
        sdkParams.put("debugMode", false);

        //初始化SDK
        try {
            /***3.通过SDK单例对象调用初始化方法***/
            UCGameSdk.defaultSdk().initSdk(mActivity, sdkParams);
        } catch (AliLackActivityException e) {
            // A missing activity is only logged; the Lua callback below still runs, and the real
            // outcome arrives later as the init events.
            e.printStackTrace();
        }

        //初始化回调
        XFLuaJavaThreadSafer.getInstance().callLuaFunctionWithString(mActivity, luaFunc, "");
    }

    @Override
    public void sdkLogin(int luaFunc, String params) {
        //登录
        try {
            // A null second argument passes no extra login options; the outcome arrives later as
            // the login success or failure event, not as a return value.
            UCGameSdk.defaultSdk().login(mActivity, null);
        } catch (AliNotInitException e) {
            //SDK未初始化完成，登录没有开始，不回调 luaFunc
            XFLuaJavaThreadSafer.getInstance().releaseLuaFunction(mActivity, luaFunc);
            return;
        } catch (AliLackActivityException e) {}

        //登录结果通过广播返回，这里直接回调 luaFunc
        XFLuaJavaThreadSafer.getInstance().callLuaFunctionWithString(mActivity, luaFunc, "");
    }

    @Override
    public void sdkLogout(int luaFunc) {
        //注销
        try {
            // Init and activity errors are ignored, so the callback id is released whether or not
            // logout started.
            UCGameSdk.defaultSdk().logout(mActivity, null);
        } catch (AliNotInitException e) {
        } catch (AliLackActivityException e) {}

        //不需要执行luaFunc
        XFLuaJavaThreadSafer.getInstance().releaseLuaFunction(mActivity, luaFunc);
    }

    @Override
    public void sdkPay(int luaFunc, String params) {

        // A current millisecond time has 13 digits, so the substring keeps all of it and the value
        // tags the order id.
        String orderTime = String.valueOf(new Date().getTime()).substring(0, 13);
        PaymentInfo payinfo = new PaymentInfo();
        // Fields are ordered: order prefix, role level, role name, role id, extra, amount, account
        // id. For example, A|10|Bob|7|x|6|99 gives cpOrderId A-<time> and amount 6.00. split drops
        // trailing empty fields, so an empty last field also fails the count check.
        String[] arryParams = params.split("\\|");
        if (arryParams.length != 7) {
            return;//必须传入七个参数
        }

        final String customInfo = arryParams[0] + "-" + orderTime;
        final String rolelevel = arryParams[1];//角色等级
        final String roleName;//角色名称
        String encodedRoleName = null;
        try {
            // The same encoded name goes into both the signature string and the pay parameters, so
            // the signed text matches the value sent to pay.
            encodedRoleName = URLEncoder.encode(arryParams[2], "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Stays null if encoding failed.
        roleName = encodedRoleName;
        final String roleid = arryParams[3];//角色id
        String extra = arryParams[4];
        // Appends a fixed two-place fraction, so 6 becomes 6.00; this same string is both signed
        // and paid.
        final String amount = arryParams[5] + ".00";//支付金额，补上两位小数
        final String aid = arryParams[6];//账号角色id

        // Built on the thread that calls sdkPay, it receives the reply posted by AccessNetwork;
        // its message code must match the one run() sets.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                //接收签名信息
                if (msg.what == 291) {
                    // Splits the reply on '&': the first part, trimmed, is the sign and the second
                    // is the accountId. Because sendGet puts a newline before each line, a reply
                    // abc&123 arrives as a leading newline plus abc&123, and trim removes that
                    // newline from the sign.
                    String[] pas = msg.obj.toString().split("&");
                    // An empty reply, as sendGet returns after a network error, splits into one
                    // part and stops here without paying.
                    if (pas.length < 2) {
                        return;//签名数据不完整
                    }
                    SDKParams sdkParams = new SDKParams();
                    sdkParams.put("serverId", "0");//游戏服务器ID
                    sdkParams.put("roleId", roleid);//游戏角色ID
                    sdkParams.put("roleName", roleName);//游戏角色名称
                    sdkParams.put("grade", rolelevel);//游戏角色等级
                    sdkParams.put("notifyUrl", "http://game-pay.example:8080/fire-ams/payment/callback/uc2");
                    sdkParams.put("amount", amount);//支付金额
                    sdkParams.put("cpOrderId", customInfo);//订单id
                    sdkParams.put("accountId", pas[1]);//账号角色id
                    sdkParams.put("signType", "MD5");//签名类型
                    sdkParams.put("sign", pas[0].trim());//签名数据
                    try {
                        // Exceptions from pay are dropped here; the outcome reaches Lua only
                        // through the create-order event.
                        UCGameSdk.defaultSdk().pay(mActivity, sdkParams);
                    } catch (IllegalArgumentException e) {
                    } catch (AliNotInitException e) {
                    } catch (AliLackActivityException e) {}
                }
            }
        };

        //构造签名
        String accessURL = "http://game-pay.example:8080/fire-ams/payment/callback/ucSign";
        // Joins the key=value pairs in alphabetical key order with no separators, then appends
        // '||' and the account id; sendGet adds this raw text after '?' without encoding it
        // further.
        String str = "amount=" + amount
                + "cpOrderId=" + customInfo
                + "grade=" + rolelevel
                + "notifyUrl=" + "http://game-pay.example:8080/fire-ams/payment/callback/uc2"
                + "roleId=" + roleid
                + "roleName=" + encodedRoleName
                + "serverId=" + "0"
                + "|" + "|"  + aid;
        // The HTTP call runs off the calling thread, and its result returns through handler, so
        // the pay dialog opens only after the reply arrives.
        new Thread(new AccessNetwork(accessURL, str, handler)).start();

        // luaFunc is called at once with an empty string, before signing or payment finishes.
        XFLuaJavaThreadSafer.getInstance().callLuaFunctionWithString(mActivity, luaFunc, "");
    }

    @Override
    public void sdkExit(int luaFunc) {
        try {
            // Exit confirmation arrives as an event, and the exit-success handler then kills the
            // process.
            UCGameSdk.defaultSdk().exit(mActivity, null);
        } catch (AliNotInitException e) {
        } catch (AliLackActivityException e) {}

        //不需要执行luaFunc
        XFLuaJavaThreadSafer.getInstance().releaseLuaFunction(mActivity, luaFunc);
    }

    private void doMiscellany(String params) {

        String[] arryParams = params.split("\\|");
        if (arryParams.length != 6) {
            return;//必须传入六个参数	roleid, rolename, ctime, level, sid, sname
        }
        String roleid = arryParams[0];
        String rolename = arryParams[1];
        // Long.valueOf throws NumberFormatException for a non-numeric time or level; nothing here
        // catches it, so it reaches sdkMiscellany's caller before the release runs.
        Long ctime = Long.valueOf(arryParams[2]);
        Long rolelvl = Long.valueOf(arryParams[3]);
        String serverid = arryParams[4];
        String servername = arryParams[5];

        // Level and creation time are sent as Long values, the rest as strings.
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("roleId", roleid);//游戏角色id
        sdkParams.put("roleName", rolename);//游戏角色名称
        sdkParams.put("roleLevel", rolelvl);//游戏角色等级
        sdkParams.put("roleCTime", ctime);//游戏角色创建时间
        sdkParams.put("zoneId", serverid);//游戏区服id
        sdkParams.put("zoneName", servername);//游戏区服名称
        try {
            //提交角色数据
            UCGameSdk.defaultSdk().submitRoleData(mActivity, sdkParams);
        } catch (IllegalArgumentException e) {
        } catch (AliNotInitException e) {
        } catch (AliLackActivityException e) {}
    }

    @Override
    public void sdkMiscellany(int luaFunc, String params) {

        // A wrong field count makes doMiscellany return quietly, and luaFunc is then released
        // either way.
        doMiscellany(params);

        //其它不需要返回的操作做完之后就可以直接放弃lua中的回调函数了
        XFLuaJavaThreadSafer.getInstance().releaseLuaFunction(mActivity, luaFunc);
    }

    /**
     * 向指定URL发送GET方法的请求
     * @param url 	发送请求的URL
     * @param param 请求参数
     * @return URL 所代表远程资源的响应结果
     */
    public String sendGet(String url, String param) {
        // Starts empty, so a failure before any read returns an empty string; each line gets a
        // newline in front, so a one-line body x returns a newline followed by x.
        String result = "";
        BufferedReader in = null;
        try {
            // param is appended unchanged after '?', so any escaping has to be done by the caller.
            String urlNameString = url + "?" + param;
            URL realUrl = new URL(urlNameString);
            // 打开和URL之间的连接
            URLConnection connection = realUrl.openConnection();
            // 设置通用的请求属性
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            // 建立实际的连接
            connection.connect();
            // 获取所有响应头字段
            Map<String, List<String>> map = connection.getHeaderFields();
            // 遍历所有的响应头字段
            for (String key : map.keySet()) {
                // Header fields are only printed to standard output and do not affect the result.
                System.out.println(key + "--->" + map.get(key));
            }
            // 定义 BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(connection
                    .getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                result += "\n" + line;
            }
        } catch (Exception e) {
            // Any exception, such as a bad URL or a failed connection, is caught, so the method
            // returns whatever was read so far.
            System.out.println("发送GET请求出现异常！" + e);
            e.printStackTrace();
        }
        // 使用finally块来关闭输入流
        finally {
            // Runs on both success and failure; in is still null when the failure came before the
            // reader was opened.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Runs sendGet on a worker thread and hands the body to the Handler; as an inner class it uses
     * the enclosing instance's sendGet.
     */
    class AccessNetwork implements Runnable {
        private String url;
        private String params;
        private Handler handler;
        public AccessNetwork(String url, String params, Handler handler) {
            this.url = url;
            this.params = params;
            this.handler = handler;
        }

        @Override
        public void run() {
            Message m = new Message();
            // handleMessage checks this same code; the body, possibly empty, travels in obj.
            m.what = 291;
            m.obj = sendGet(url, params);
            handler.sendMessage(m);
        }
    }
}
