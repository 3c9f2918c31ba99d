/*
 * Times one order from beginMonitorPay to endMonitorPay on the uptime clock. It sends the outcome
 * as one pipo_pay_status monitor event split into category, metric and extra objects.
 * endMonitorPay resets the start, so each begin pairs with one end.
 */
package g.channel.agegate;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

/** Times one order and reports its outcome to the PipoMonitor. */
public class PayMonitor {
    private static final String SERVICE_PIPO_PAY_STATUS = "pipo_pay_status";

    private final String productId;
    private final String orderId;
    private final boolean subscription;
    private final PayType payType;
    private long beginMillis;

    public PayMonitor(String productId, String orderId, boolean subscription, PayType payType) {
        this.productId = productId;
        this.orderId = orderId;
        this.subscription = subscription;
        this.payType = payType;
    }

    public void beginMonitorPay() {
        // uptimeMillis stops while the device sleeps, so a purchase left open across sleep reports
        // less than wall time.
        beginMillis = SystemClock.uptimeMillis();
    }

    /** Status 0 is success, 1 failure; the duration counts from beginMonitorPay. */
    public void endMonitorPay(PipoError result, Purchase purchase) {
        try {
            JSONObject category = new JSONObject()
                    .put(PipoConstants.KEY_STATUS, result.isSuccess() ? 0 : 1)
                    .put(PipoConstants.KEY_RESULT_CODE, result.getCode())
                    .put(PipoConstants.KEY_RESULT_DETAIL_CODE, result.getDetailCode())
                    .put(PipoConstants.KEY_PAY_TYPE, String.valueOf(payType));
            JSONObject metric = new JSONObject()
                    .put(PipoConstants.KEY_TIME_CONSUMING, beginMillis > 0 ? SystemClock.uptimeMillis() - beginMillis : 0);
            JSONObject extra = new JSONObject()
                    .put(PipoConstants.KEY_PRODUCT_ID, productId)
                    .put(PipoConstants.KEY_ORDER_ID, orderId)
                    .put(PipoConstants.KEY_IS_SUBSCRIPTION, subscription)
                    .put(PipoConstants.KEY_RESULT_MESSAGE, result.getMessage())
                    .put(PipoConstants.KEY_PURCHASE_GP_ORDER_ID, purchase == null ? "" : purchase.getGpOrderId());
            PipoMonitor.monitorEvent(SERVICE_PIPO_PAY_STATUS, category, metric, extra);
        } catch (JSONException e) {
            PipoLog.e("{PipoPay}", "PayMonitor: " + e.getMessage());
        }
        // Reset even after a JSON failure, so a second end without a new begin reports 0.
        beginMillis = 0;
    }
}
