/*
 * Reuses all of QueryOrderState's work and only reports itself under the ExtraQueryOrder name,
 * which the log and any PayStateListener then see.
 */
package g.channel.agegate;

/** The last step of a restored order, as QueryOrderState. */
public class ExtraQueryOrderState extends QueryOrderState {

    public ExtraQueryOrderState(PipoPayManager manager, BillingClientWrapper billingClient, PipoState pipoState,
                                PayCallbacks payCallbacks, PayStateListener listener) {
        super(manager, billingClient, pipoState, payCallbacks, listener);
    }

    @Override
    public PayStateName getCurrentPayState() {
        return PayStateName.ExtraQueryOrder;
    }
}
