package g.channel.agegate;

import java.util.List;

/**
 * Hands each result to the PipoObserver on the main thread. A pay result goes by the kind of its
 * order: restored and unfinished orders to onExtraPayCallback, pre-registration rewards to
 * onPreRegisterPayCallback, the rest to onPayCallback.
 */
public class PayCallbacks {
    private volatile PipoObserver observer;
    private final PipoState pipoState;

    public PayCallbacks(PipoObserver observer, PipoState pipoState) {
        this.observer = observer;
        this.pipoState = pipoState;
    }

    public void notifyInitCallback(PipoError result) {
        post(o -> o.onInitCallback(result));
    }

    public void notifyPayCallback(PipoError result, OrderInfo orderInfo) {
        PayType payType = result.getPayType();
        if (payType == PayType.EXTRA_QUERY || payType == PayType.EXTRA_TOKEN) {
            post(o -> o.onExtraPayCallback(result, orderInfo));
        } else if (payType == PayType.PRE) {
            post(o -> o.onPreRegisterPayCallback(result, orderInfo));
        } else {
            post(o -> o.onPayCallback(result, orderInfo));
        }
    }

    public void notifyQueryProductDetailsCallback(PipoError result, List<ProductDetails> productDetailsList) {
        post(o -> o.onQueryCallback(result, productDetailsList));
    }

    public void notifyQuerySubscriptionDetailsCallback(PipoError result, List<SubscriptionDetails> subscriptionDetailsList) {
        post(o -> o.onQuerySubscriptionCallback(result, subscriptionDetailsList));
    }

    public void notifyQueryPreregisterRewardsCallback(PipoError result, List<String> productIds) {
        post(o -> o.onQueryPreregisterRewardsCallback(result, productIds));
    }

    /** Results that arrive later are dropped. */
    public void release() {
        observer = null;
    }

    private interface Delivery {
        void deliver(PipoObserver observer);
    }

    private void post(Delivery delivery) {
        pipoState.mainThread().execute(() -> {
            PipoObserver current = observer;
            if (current != null) {
                delivery.deliver(current);
            }
        });
    }
}
