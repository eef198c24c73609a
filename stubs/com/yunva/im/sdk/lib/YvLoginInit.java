// Stand-in for the Yunva voice SDK: a plain placeholder, there is no voice service here.
package com.yunva.im.sdk.lib;

import android.app.Application;

public class YvLoginInit {

    public static void initApplicationOnCreate(Application application, String appId) {
    }
}
