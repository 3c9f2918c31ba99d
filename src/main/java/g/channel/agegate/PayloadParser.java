package g.channel.agegate;

import android.text.TextUtils;
import android.util.Pair;

import org.json.JSONException;
import org.json.JSONObject;

/** The developer payload a purchase carries: who paid, for which order, through which merchant. */
public final class PayloadParser {
    private PayloadParser() {
    }

    public static String buildPayload(String userId, String orderId, String merchantId) {
        try {
            return new JSONObject().put(PipoConstants.KEY_USER_ID, userId).put(PipoConstants.KEY_ORDER_ID, orderId)
                    .put(PipoConstants.KEY_MERCHANT_ID, merchantId).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** (user id, (order id, merchant id)), or null for an empty or unreadable payload. */
    public static Pair<String, Pair<String, String>> parsePayload(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(payload);
            return new Pair<>(json.optString(PipoConstants.KEY_USER_ID), new Pair<>(
                    json.optString(PipoConstants.KEY_ORDER_ID), json.optString(PipoConstants.KEY_MERCHANT_ID)));
        } catch (JSONException e) {
            return null;
        }
    }
}
