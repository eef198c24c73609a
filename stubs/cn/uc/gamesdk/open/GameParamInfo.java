// Stand-in for the UC game SDK (sign-in and billing are not rebuilt here).
package cn.uc.gamesdk.open;

public class GameParamInfo {

    public void setGameId(int gameId) { }

    public void setEnablePayHistory(boolean enablePayHistory) { }

    public void setEnableUserChange(boolean enableUserChange) { }

    public void setOrientation(UCOrientation orientation) { }
}
