package g.channel.agegate;

/**
 * Settles an order restored from the device's storage: its purchase was made before the app
 * stopped, so the pay server is asked (up to retries times) whether it is paid. Once it is, the
 * step becomes ExtraQueryOrder and the order goes on to the last step; otherwise it ends with 205.
 */
public class ExtraUploadTokenState extends PayState {
    private final int retries;
    private int attempts;
    private volatile PayStateName state = PayStateName.ExtraUploadToken;

    public ExtraUploadTokenState(PipoPayManager manager, PipoState pipoState, PayCallbacks payCallbacks,
                                 PayStateListener listener, int retries) {
        super(manager, pipoState, payCallbacks, listener);
        this.retries = retries;
    }

    @Override
    public PayStateName getCurrentPayState() {
        return state;
    }

    @Override
    protected void run(PayOrder order) {
        attempts++;
        new OrderStateQuery(order.getProductId(), order.getOrderId(), order.getPipoRequest().getMerchantId(),
                order.isSubscription() ? 1 : 0, order.getUserId(), order.getPayType())
                .queryOrderState(new PipoCallback<OrderStateResult>() {
                    @Override
                    public void onSuccess(OrderStateResult result) {
                        order.setQuerySucceed();
                        state = PayStateName.ExtraQueryOrder;
                        next(order);
                    }

                    @Override
                    public void onFailed(PipoError error) {
                        if (attempts < retries) {
                            run(order);
                        } else {
                            finish(order, error);
                        }
                    }
                });
    }
}
