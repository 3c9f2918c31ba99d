package g.channel.agegate;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * What the pay library keeps on the device: the orders paid at the store and not yet settled with
 * the pay server (restored at the next start), and the payload of each created order by product
 * and user (for purchases that come back from the store without one).
 */
public final class PayStorage {
    private static final String PREFS = "pipo_pay_storage";
    private static final String KEY_QUERY_ORDER_PARAMS = "query_order_params";
    private static final String KEY_PAYLOAD_PREFIX = "payload_";

    private PayStorage() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static synchronized JSONObject allQueryOrderParams(Context context) {
        try {
            return new JSONObject(prefs(context).getString(KEY_QUERY_ORDER_PARAMS, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** By order id: sku_id, merchant_id, user_id and is_subscription. */
    public static Map<String, JSONObject> getQueryOrderParams(Context context) {
        Map<String, JSONObject> result = new HashMap<>();
        JSONObject all = allQueryOrderParams(context);
        for (Iterator<String> keys = all.keys(); keys.hasNext(); ) {
            String orderId = keys.next();
            result.put(orderId, all.optJSONObject(orderId));
        }
        return result;
    }

    public static synchronized void saveQueryOrderParams(Context context, PayOrder order) {
        try {
            JSONObject all = allQueryOrderParams(context);
            all.put(order.getOrderId(), new JSONObject()
                    .put(PipoConstants.KEY_SKU_ID, order.getProductId())
                    .put(PipoConstants.KEY_MERCHANT_ID, order.getPipoRequest().getMerchantId())
                    .put(PipoConstants.KEY_USER_ID, order.getUserId())
                    .put(PipoConstants.KEY_IS_SUBSCRIPTION, order.isSubscription()));
            prefs(context).edit().putString(KEY_QUERY_ORDER_PARAMS, all.toString()).apply();
        } catch (JSONException e) {
            PipoLog.e("{PipoPay}", "PayStorage: " + e.getMessage());
        }
    }

    public static synchronized void removeQueryOrderParams(Context context, String orderId) {
        JSONObject all = allQueryOrderParams(context);
        all.remove(orderId);
        prefs(context).edit().putString(KEY_QUERY_ORDER_PARAMS, all.toString()).apply();
    }

    /** (order id, merchant id) of the last order created for sku by uid; empty strings when none. */
    public static Pair<String, String> getPayload(Context context, String sku, String uid) {
        Pair<String, Pair<String, String>> payload =
                PayloadParser.parsePayload(prefs(context).getString(KEY_PAYLOAD_PREFIX + sku + "_" + uid, ""));
        return payload == null ? new Pair<>("", "") : payload.second;
    }

    public static void savePayload(Context context, String sku, String uid, String orderId, String merchantId) {
        prefs(context).edit().putString(KEY_PAYLOAD_PREFIX + sku + "_" + uid,
                PayloadParser.buildPayload(uid, orderId, merchantId)).apply();
    }

    public static void removePayload(Context context, String sku, String uid) {
        prefs(context).edit().remove(KEY_PAYLOAD_PREFIX + sku + "_" + uid).apply();
    }
}
