// Stand-in for the UC game SDK (sign-in and billing are not rebuilt here).
package cn.uc.gamesdk.param;

import java.util.TreeMap;

public class SDKParams extends TreeMap<String, Object> {
}
