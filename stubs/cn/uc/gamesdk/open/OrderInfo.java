// Stand-in for the UC game SDK (sign-in and billing are not rebuilt here).
package cn.uc.gamesdk.open;

public class OrderInfo {

    private final String orderId;

    public OrderInfo(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
