/*
 * Builds a GET URL from the order's ids, sends it through PipoHttp and reads the reply with
 * PayState.answer, whose data object decides the result. ExtraUploadTokenState calls it once per
 * attempt and retries on failure.
 */
package g.channel.agegate;

import android.net.Uri;

import org.json.JSONObject;

/**
 * Asks the pay server for one order's state. A paid order ("success") is a success; any other
 * state, or a failed request, is a failure with 205.
 */
public class OrderStateQuery {
    private final String productId;
    private final String orderId;
    private final String merchantId;
    /** 1 for a subscription, which the server keeps apart from one-time products. */
    private final int subscription;
    private final String userId;
    private final PayType payType;

    public OrderStateQuery(String productId, String orderId, String merchantId, int subscription, String userId,
                           PayType payType) {
        this.productId = productId;
        this.orderId = orderId;
        this.merchantId = merchantId;
        this.subscription = subscription;
        this.userId = userId;
        this.payType = payType;
    }

    public void queryOrderState(PipoCallback<OrderStateResult> callback) {
        // Subscriptions are asked at their own query address. Any other value of subscription uses
        // the one-time order address.
        String base = subscription == 1 ? PipoUrls.getSubscriptionQueryOrderUrl() : PipoUrls.getQueryOrderUrl();
        Uri.Builder url = Uri.parse(base).buildUpon();
        append(url, PipoConstants.KEY_MERCHANT_ID, merchantId);
        append(url, PipoConstants.KEY_ORDER_ID, orderId);
        append(url, PipoConstants.KEY_PRODUCT_ID, productId);
        append(url, "uid", userId);
        PipoHttp.get(url.build().toString(), PayState.answer(new PipoCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // A missing state reads as an empty string and fails like any unpaid state. For
                // example, a state of "pending" for order "42" gives the message "order 42 is
                // pending".
                String state = data.optString(PipoConstants.KEY_ORDER_STATE);
                if ("success".equals(state)) {
                    callback.onSuccess(new OrderStateResult(data.optString(PipoConstants.KEY_ORDER_ID), state));
                } else {
                    // Unpaid states go through the same onFailed as request failures, so both get
                    // the query error code and the order's pay type.
                    onFailed(new PipoError().withMessage("order " + orderId + " is " + state));
                }
            }

            @Override
            public void onFailed(PipoError error) {
                callback.onFailed(error.withErrorCode(PayResult.PAY_RESULT_QUERY_ORDER_ERROR).withPayType(payType));
            }
        }));
    }

    /**
     * Leaves a null value out of the query instead of appending it; an empty string is still
     * appended.
     */
    private static void append(Uri.Builder url, String key, String value) {
        if (value != null) {
            url.appendQueryParameter(key, value);
        }
    }
}
