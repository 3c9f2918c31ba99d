/*
 * A process-wide singleton that turns an order, its result and its store purchase into JSON
 * parameters and sends them as named events. orderParams and purchaseParams build the shared
 * fields. purchaseParams adds to the object it is given and returns that object, so callers can
 * chain more fields onto it. The sender is read once per send, so a sender set or cleared from
 * another thread takes effect on the next event.
 */
package g.channel.agegate;

import org.json.JSONException;
import org.json.JSONObject;

/** The pay library's analytics events, sent through the IEventSender; none until one is set. */
public final class PayEventTracker {
    private static final PayEventTracker INSTANCE = new PayEventTracker();

    private volatile IEventSender eventSender;

    private PayEventTracker() {
    }

    public static PayEventTracker getInstance() {
        return INSTANCE;
    }

    public void setIEventSender(IEventSender sender) {
        eventSender = sender;
    }

    public void onStartPayEvent(PayOrder order) {
        send(PipoConstants.EVENT_PIPO_PAY_START, orderParams(order));
    }

    public void onEndPayEvent(PayOrder order, PipoError result, Purchase purchase) {
        try {
            // The pay-end event carries the result's code, detail code and message. Purchase
            // fields are added only when a purchase exists, so they are absent for an order that
            // ended before setPurchase.
            JSONObject params = orderParams(order)
                    .put(PipoConstants.KEY_RESULT_CODE, result.getCode())
                    .put(PipoConstants.KEY_DETAIL_CODE, result.getDetailCode())
                    .put(PipoConstants.KEY_RESULT_MESSAGE, result.getMessage());
            send(PipoConstants.EVENT_PIPO_PAY_END, purchase == null ? params : purchaseParams(params, purchase));
        } catch (JSONException e) {
            PipoLog.e("{PipoPay}", "PayEventTracker: " + e.getMessage());
        }
    }

    /** result is null when the connection came back. */
    public void onRetryConnectEvent(String apiName, BillingResult result) {
        try {
            send(PipoConstants.EVENT_RETRY_CONNECT_EVENT, new JSONObject()
                    .put(PipoConstants.KEY_API_NAME, apiName)
                    .put(PipoConstants.KEY_CONNECT_RESULT, result == null ? 0 : result.getResultCode()));
        } catch (JSONException e) {
            PipoLog.e("{PipoPay}", "PayEventTracker: " + e.getMessage());
        }
    }

    /** The server had the order settled already, so its token is not uploaded again. */
    public void onSuccessCancelExtraUploadTokenEvent(PayOrder order, Purchase purchase) {
        send(PipoConstants.EVENT_SUCCESS_CANCEL_EXTRA_REQUEST, purchaseParams(orderParams(order), purchase));
    }

    public void onFailedCancelExtraUploadTokenEvent(PayOrder order, Purchase purchase, PipoError error) {
        try {
            send(PipoConstants.EVENT_FAILED_CANCEL_EXTRA_REQUEST, purchaseParams(orderParams(order), purchase)
                    .put(PipoConstants.KEY_RESULT_CODE, error.getCode())
                    .put(PipoConstants.KEY_RESULT_MESSAGE, error.getMessage()));
        } catch (JSONException e) {
            PipoLog.e("{PipoPay}", "PayEventTracker: " + e.getMessage());
        }
    }

    /**
     * Fields are put one by one, so a JSON failure keeps the fields put before it, and that
     * partial object is still returned.
     */
    private static JSONObject orderParams(PayOrder order) {
        JSONObject params = new JSONObject();
        try {
            params.put(PipoConstants.KEY_PRODUCT_ID, order.getProductId())
                    .put(PipoConstants.KEY_ORDER_ID, order.getOrderId())
                    .put(PipoConstants.KEY_PAY_TYPE, String.valueOf(order.getPayType()))
                    .put(PipoConstants.KEY_IS_SUBSCRIPTION, order.isSubscription());
        } catch (JSONException e) {
            PipoLog.e("{PipoPay}", "PayEventTracker: " + e.getMessage());
        }
        return params;
    }

    private static JSONObject purchaseParams(JSONObject params, Purchase purchase) {
        try {
            params.put(PipoConstants.KEY_PURCHASE_SKU_ID, purchase.getSku())
                    .put(PipoConstants.KEY_PURCHASE_GP_ORDER_ID, purchase.getGpOrderId())
                    .put(PipoConstants.KEY_PURCHASE_STATE, purchase.getPurchaseState());
        } catch (JSONException e) {
            PipoLog.e("{PipoPay}", "PayEventTracker: " + e.getMessage());
        }
        return params;
    }

    private void send(String eventName, JSONObject params) {
        // Read into a local once, so a concurrent setIEventSender(null) cannot slip between the
        // null check and the call.
        IEventSender sender = eventSender;
        if (sender != null) {
            sender.sendEvent(eventName, params);
        }
    }
}
