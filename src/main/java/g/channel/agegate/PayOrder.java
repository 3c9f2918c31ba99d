package g.channel.agegate;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One order on its way through the pay states. The order and product ids come from the signed biz
 * content (order_id, goods_detail.product_id) and the user from the request's merchant user id,
 * unless set. It ends once, through finish or cancel.
 */
public class PayOrder {
    private final PipoRequest pipoRequest;
    private final PayType payType;
    private String productId;
    private String orderId;
    private String userId;
    private Purchase purchase;
    private SkuDetails skuDetails;
    private PayMonitor pipoPayMonitor;
    private volatile boolean finished;
    private volatile boolean success;
    private volatile boolean consumed;
    private volatile boolean querySucceed;

    public PayOrder(PipoRequest pipoRequest, PayType payType) {
        this.pipoRequest = pipoRequest;
        this.payType = payType;
        if (pipoRequest == null) {
            return;
        }
        userId = pipoRequest.getMerchantUserId();
        if (!TextUtils.isEmpty(pipoRequest.getBizContent())) {
            try {
                JSONObject bizContent = new JSONObject(pipoRequest.getBizContent());
                orderId = bizContent.optString("order_id");
                productId = new JSONObject(bizContent.optString("goods_detail")).optString("product_id");
            } catch (JSONException e) {
                PipoLog.w("{PipoPay}", "PayOrder: biz content is not json: " + e.getMessage());
            }
        }
    }

    public PayOrder setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public PayOrder setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public PayOrder setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public PayOrder setPurchase(Purchase purchase) {
        this.purchase = purchase;
        return this;
    }

    public PayOrder setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
        return this;
    }

    public PayMonitor getPipoPayMonitor() {
        return pipoPayMonitor;
    }

    public void setPipoPayMonitor(PayMonitor pipoPayMonitor) {
        this.pipoPayMonitor = pipoPayMonitor;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getUserId() {
        return userId;
    }

    public PipoRequest getPipoRequest() {
        return pipoRequest;
    }

    public PayType getPayType() {
        return payType;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public boolean isSubscription() {
        return pipoRequest != null && pipoRequest.isSubscription();
    }

    /** The order enters the pay states. */
    public void execute() {
        PipoLog.i("{PipoPay}", "PayOrder: execute order " + orderId + " of product " + productId + ", type " + payType);
    }

    /** Ends the order without a result; a state still running drops it. */
    public void cancel() {
        finished = true;
    }

    void finish(boolean isSuccess) {
        success = isSuccess;
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isSuccess() {
        return success;
    }

    /** The store's purchase was consumed (or acknowledged), so the store no longer holds it unfinished. */
    public void setConsumed() {
        consumed = true;
    }

    public boolean isConsumed() {
        return consumed;
    }

    void setQuerySucceed() {
        querySucceed = true;
    }

    /** The pay server confirmed the order as paid. */
    public boolean isQuerySucceed() {
        return querySucceed;
    }
}
