package g.channel.agegate;

import android.content.Context;

/**
 * The last step of a paid order: the store's purchase is consumed (a subscription acknowledged) so
 * the store no longer holds it unfinished, the order leaves the device's storage, and it ends as a
 * success. A failed consume is logged; the order is paid all the same.
 */
public class QueryOrderState extends PayState {
    private final BillingClientWrapper billingClient;

    public QueryOrderState(PipoPayManager manager, BillingClientWrapper billingClient, PipoState pipoState,
                           PayCallbacks payCallbacks, PayStateListener listener) {
        super(manager, pipoState, payCallbacks, listener);
        this.billingClient = billingClient;
    }

    @Override
    public PayStateName getCurrentPayState() {
        return PayStateName.QueryOrder;
    }

    @Override
    protected void run(PayOrder order) {
        Purchase purchase = order.getPurchase();
        if (purchase == null) {
            settled(order);
            return;
        }
        billingClient.finishPurchase(purchase, result -> {
            if (result.getResultCode() == 0) {
                order.setConsumed();
            } else {
                PipoLog.w(TAG, "QueryOrderState: consuming " + purchase + " failed: " + result);
            }
            settled(order);
        });
    }

    protected void settled(PayOrder order) {
        Context context = manager.getContext();
        PayStorage.removeQueryOrderParams(context, order.getOrderId());
        PayStorage.removePayload(context, order.getProductId(), order.getUserId());
        finish(order, new PipoError(0, 0, "pay success"));
    }
}
