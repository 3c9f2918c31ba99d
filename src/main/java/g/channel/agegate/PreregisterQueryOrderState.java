/*
 * The reward variant of the final consume step, built without a state listener.
 */
package g.channel.agegate;

/** Consumes the claimed reward, which then leaves the manager's reward cache, as QueryOrderState. */
public class PreregisterQueryOrderState extends QueryOrderState {

    public PreregisterQueryOrderState(PipoPayManager manager, BillingClientWrapper billingClient, PipoState pipoState,
                                      PayCallbacks payCallbacks) {
        super(manager, billingClient, pipoState, payCallbacks, null);
    }

    @Override
    public PayStateName getCurrentPayState() {
        return PayStateName.PreregisterQueryOrder;
    }

    @Override
    protected void settled(PayOrder order) {
        // QueryOrderState calls settled whether the consume succeeded or failed, so the reward
        // leaves the cache in both cases, before the storage cleanup and finish in the parent.
        manager.removePreRegister(order.getProductId());
        super.settled(order);
    }
}
