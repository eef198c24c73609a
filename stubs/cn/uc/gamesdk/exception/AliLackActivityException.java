// Stand-in for the UC game SDK (sign-in and billing are not rebuilt here).
package cn.uc.gamesdk.exception;

public class AliLackActivityException extends Exception {
}
