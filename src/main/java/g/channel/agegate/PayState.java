package g.channel.agegate;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One step of an order. A step that succeeds hands the order to the state that PipoPayManager's
 * getNextState names for it; a step that fails, and the last step, end the order with finish.
 */
public abstract class PayState {
    protected static final String TAG = "{PipoPay}";

    protected final PipoPayManager manager;
    protected final PipoState pipoState;
    protected final PayCallbacks payCallbacks;
    protected final PayStateListener listener;

    protected PayState(PipoPayManager manager, PipoState pipoState, PayCallbacks payCallbacks,
                       PayStateListener listener) {
        this.manager = manager;
        this.pipoState = pipoState;
        this.payCallbacks = payCallbacks;
        this.listener = listener;
    }

    public abstract PayStateName getCurrentPayState();

    protected abstract void run(PayOrder order);

    /** Runs this step for the order. A finished or canceled order is dropped. */
    public void execute(PayOrder order) {
        if (order.isFinished()) {
            return;
        }
        PipoLog.i(TAG, getClass().getSimpleName() + ": " + getCurrentPayState() + " for order " + order.getOrderId());
        if (listener != null) {
            listener.onPayState(order, getCurrentPayState());
        }
        run(order);
    }

    protected void next(PayOrder order) {
        manager.getNextState(this).execute(order);
    }

    /** Ends the order once: monitor, event, the result to the observer, and the manager's books. */
    protected void finish(PayOrder order, PipoError result) {
        if (order.isFinished()) {
            return;
        }
        order.finish(result.isSuccess());
        result.withPayType(order.getPayType()).withPipoRequest(order.getPipoRequest());
        PipoLog.i(TAG, getClass().getSimpleName() + ": order " + order.getOrderId() + " ended with " + result);
        if (order.getPipoPayMonitor() != null) {
            order.getPipoPayMonitor().endMonitorPay(result, order.getPurchase());
        }
        PayEventTracker.getInstance().onEndPayEvent(order, result, order.getPurchase());
        payCallbacks.notifyPayCallback(result, new OrderInfo().setProductId(order.getProductId())
                .setOrderId(order.getOrderId()).setUserId(order.getUserId()));
        manager.onPayRequestFinished(order);
    }

    /** The order's ids as the pay server takes them. */
    protected static Map<String, String> orderParams(PayOrder order) {
        Map<String, String> params = new HashMap<>();
        put(params, PipoConstants.KEY_MERCHANT_ID, order.getPipoRequest().getMerchantId());
        put(params, PipoConstants.KEY_ORDER_ID, order.getOrderId());
        put(params, PipoConstants.KEY_PRODUCT_ID, order.getProductId());
        put(params, "uid", order.getUserId());
        return params;
    }

    /** Null values are left out, since the HTTP client cannot encode them. */
    protected static void put(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    /**
     * Reads the pay server's answer: {"code": 0, "message": ..., "data": {...}}. Another code is a
     * failure with that code as the detail.
     */
    static PipoResponseCallback answer(PipoCallback<JSONObject> callback) {
        return new PipoResponseCallback() {
            @Override
            public void onResponse(String body) {
                JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    callback.onFailed(new PipoError().withMessage("unreadable answer: " + e.getMessage()));
                    return;
                }
                int code = json.optInt("code", -1);
                if (code == 0) {
                    JSONObject data = json.optJSONObject("data");
                    callback.onSuccess(data == null ? new JSONObject() : data);
                } else {
                    callback.onFailed(new PipoError().withDetailErrorCode(code).withMessage(json.optString("message")));
                }
            }

            @Override
            public void onFailed(PipoError error) {
                callback.onFailed(error);
            }
        };
    }
}
