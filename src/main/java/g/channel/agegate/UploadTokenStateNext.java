/*
 * Asks the server through OrderStateQuery whether the order is paid. The query is given the
 * product, order, merchant, the subscription flag as 1 or 0, the user and the pay type. On success
 * the order is marked as queried and passed on; on failure it ends with the query's error
 * unchanged.
 */
package g.channel.agegate;

/** Asks the pay server whether the uploaded order is paid; anything else ends it with 205. */
public class UploadTokenStateNext extends PayState {

    public UploadTokenStateNext(PipoPayManager manager, PipoState pipoState, PayCallbacks payCallbacks,
                                PayStateListener listener) {
        super(manager, pipoState, payCallbacks, listener);
    }

    @Override
    public PayStateName getCurrentPayState() {
        // Reports the same state name as QueryOrderState.
        return PayStateName.QueryOrder;
    }

    @Override
    protected void run(PayOrder order) {
        new OrderStateQuery(order.getProductId(), order.getOrderId(), order.getPipoRequest().getMerchantId(),
                order.isSubscription() ? 1 : 0, order.getUserId(), order.getPayType())
                .queryOrderState(new PipoCallback<OrderStateResult>() {
                    @Override
                    public void onSuccess(OrderStateResult result) {
                        // Set before next, so the flag is already on the order when the following
                        // state runs.
                        order.setQuerySucceed();
                        next(order);
                    }

                    @Override
                    public void onFailed(PipoError error) {
                        finish(order, error);
                    }
                });
    }
}
