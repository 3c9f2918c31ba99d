package g.channel.agegate;

import java.util.List;

/** Receives every result of the pay library, on the main thread. */
public interface PipoObserver {
    void onInitCallback(PipoError result);

    void onPayCallback(PipoError result, OrderInfo orderInfo);

    void onQueryCallback(PipoError result, List<ProductDetails> productDetailsList);

    void onQuerySubscriptionCallback(PipoError result, List<SubscriptionDetails> subscriptionDetailsList);

    /** Results of orders that finish outside a pay call: restored or unfinished ones. */
    void onExtraPayCallback(PipoError result, OrderInfo orderInfo);

    void onQueryPreregisterRewardsCallback(PipoError result, List<String> productIds);

    void onPreRegisterPayCallback(PipoError result, OrderInfo orderInfo);
}
