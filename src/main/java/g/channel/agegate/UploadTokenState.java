/*
 * Builds the upload request from the order's base params plus the store purchase's token, original
 * JSON, signature and store order id. It posts the request to the subscription or the one-time
 * upload URL, and on success hands the order to next. A missing purchase or a failed post ends the
 * order with the upload-token error code. PerformPayState runs this step after storing the order,
 * and reward orders reuse it.
 */
package g.channel.agegate;

import org.json.JSONObject;

import java.util.Map;

/**
 * Uploads the order's store purchase (token, receipt and signature) to the pay server, which
 * credits the order; a failure ends the order with 204.
 */
public class UploadTokenState extends PayState {

    public UploadTokenState(PipoPayManager manager, PipoState pipoState, PayCallbacks payCallbacks,
                            PayStateListener listener) {
        super(manager, pipoState, payCallbacks, listener);
    }

    @Override
    public PayStateName getCurrentPayState() {
        return PayStateName.UploadToken;
    }

    @Override
    protected void run(PayOrder order) {
        Purchase purchase = order.getPurchase();
        // With no purchase there is nothing to prove payment, so the order ends here without a
        // network call.
        if (purchase == null) {
            finish(order, new PipoError(PayResult.PAY_RESULT_UPLOAD_TOKEN_ERROR, 0, "no purchase to upload"));
            return;
        }
        Map<String, String> params = orderParams(order);
        put(params, PipoConstants.KEY_PURCHASE_TOKEN, purchase.getPurchaseToken());
        put(params, PipoConstants.KEY_ORIGINAL_JSON, purchase.getOriginalJson());
        put(params, PipoConstants.KEY_PURCHASE_SIGNATURE, purchase.getSignature());
        put(params, PipoConstants.KEY_PURCHASE_GP_ORDER_ID, purchase.getGpOrderId());
        // The endpoint follows the order's subscription flag, not the purchase's.
        String url = order.isSubscription() ? PipoUrls.getSubscriptionUploadTokenUrl() : PipoUrls.getUploadTokenUrl();
        PipoHttp.post(url, params, answer(new PipoCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                next(order);
            }

            @Override
            public void onFailed(PipoError error) {
                // The HTTP layer's code is overwritten so callers see the upload error, while its
                // detail code and message stay as they were.
                finish(order, error.withErrorCode(PayResult.PAY_RESULT_UPLOAD_TOKEN_ERROR));
            }
        }));
    }
}
