/*
 * PayState.finish builds this from the ended order's ids and passes it with the result to the
 * observer. Each setter returns the same object, so the three ids chain in one expression.
 */
package g.channel.agegate;

/** Which order a pay result is about. */
public class OrderInfo {
    private String productId;
    private String orderId;
    private String userId;

    public String getProductId() {
        return productId;
    }

    public OrderInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getOrderId() {
        return orderId;
    }

    public OrderInfo setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public OrderInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String toString() {
        return "OrderInfo{productId='" + productId + "', orderId='" + orderId + "', userId='" + userId + "'}";
    }
}
