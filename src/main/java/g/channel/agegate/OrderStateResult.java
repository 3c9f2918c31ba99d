package g.channel.agegate;

/** The pay server's state of an order; "success" means paid. */
public class OrderStateResult {
    private final String orderId;
    private final String orderState;

    public OrderStateResult(String orderId, String orderState) {
        this.orderId = orderId;
        this.orderState = orderState;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderState() {
        return orderState;
    }
}
