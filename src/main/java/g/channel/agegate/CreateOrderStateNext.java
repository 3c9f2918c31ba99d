/*
 * Runs two store calls in a row for one order. First a catalog query finds the order's product and
 * stores its details on the order. Then the purchase sheet opens, and its callback checks the
 * outcome and stores the purchase before handing the order on with next. Every failure goes
 * through finish, which ends an order only once.
 */
package g.channel.agegate;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

/**
 * Sells the order's product through the store's purchase sheet, after the trade was created. The
 * user leaving the sheet ends the order with 206, another store failure with 203 (the store's code
 * as the detail); a purchase goes on to the token upload.
 */
public class CreateOrderStateNext extends PayState {
    private final Activity activity;
    private final BillingClientWrapper billingClient;

    public CreateOrderStateNext(Activity activity, PipoPayManager manager, BillingClientWrapper billingClient,
                                PipoState pipoState, PayCallbacks payCallbacks, PayStateListener listener) {
        super(manager, pipoState, payCallbacks, listener);
        this.activity = activity;
        this.billingClient = billingClient;
    }

    @Override
    public PayStateName getCurrentPayState() {
        return PayStateName.PerformPay;
    }

    @Override
    protected void run(PayOrder order) {
        String skuType = order.isSubscription() ? "subs" : "inapp";
        billingClient.querySkuDetailsAsync(skuType, Collections.singletonList(order.getProductId()), (result, list) -> {
            SkuDetails details = null;
            // The loop keeps the last entry whose id equals the order's product. An empty list, or
            // one without that id, leaves details null and ends the order as a store error, with
            // the store's code even when that code is 0.
            for (SkuDetails item : list) {
                if (TextUtils.equals(item.getSku(), order.getProductId())) {
                    details = item;
                }
            }
            if (result.getResultCode() != 0 || details == null) {
                finish(order, new PipoError(PayResult.PAY_RESULT_GOOGLE_ERROR, result.getResultCode(),
                        "product " + order.getProductId() + " is not sold by the store " + result.getResultMessage()));
                return;
            }
            order.setSkuDetails(details);
            launch(order, details);
        });
    }

    private void launch(PayOrder order, SkuDetails details) {
        if (activity == null) {
            finish(order, new PipoError(PayResult.PAY_RESULT_PARAMS_ERROR, 0, "no activity to show the purchase sheet"));
            return;
        }
        // The payload carries the same user, order and merchant ids that CreateOrderState saved
        // for this order.
        String payload = PayloadParser.buildPayload(order.getUserId(), order.getOrderId(),
                order.getPipoRequest().getMerchantId());
        BillingResult opened = billingClient.launchBillingFlow(activity, details, payload,
                (result, purchases) -> onPurchased(order, result, purchases));
        // A nonzero code ends the order here with the launch's own code and message. On 0 the
        // order waits for onPurchased.
        if (opened.getResultCode() != 0) {
            finish(order, new PipoError(PayResult.PAY_RESULT_GOOGLE_ERROR, opened.getResultCode(), opened.getResultMessage()));
        }
    }

    private void onPurchased(PayOrder order, BillingResult result, List<Purchase> purchases) {
        // A cancel is checked before the purchases are scanned, so it ends as a user cancel
        // whatever the list holds.
        if (result.getResultCode() == PayResult.BILLING_RESPONSE_RESULT_USER_CANCELED) {
            finish(order, new PipoError(PayResult.PAY_RESULT_USER_CANCEL, result.getResultCode(), "user canceled"));
            return;
        }
        Purchase purchase = null;
        // As with the catalog, the last purchase for the order's product wins. A 0 code with no
        // such purchase still ends the order as a store error.
        for (Purchase item : purchases) {
            if (TextUtils.equals(item.getSku(), order.getProductId())) {
                purchase = item;
            }
        }
        if (result.getResultCode() != 0 || purchase == null) {
            finish(order, new PipoError(PayResult.PAY_RESULT_GOOGLE_ERROR, result.getResultCode(), result.getResultMessage()));
            return;
        }
        order.setPurchase(purchase);
        next(order);
    }
}
