package g.channel.agegate;

/** Creates the trade of a pre-registration reward order, then uploads the reward's token. */
public class PreregisterCreateOrderState extends CreateOrderState {

    public PreregisterCreateOrderState(PipoPayManager manager, PipoState pipoState, PayCallbacks payCallbacks) {
        super(manager, pipoState, payCallbacks, null);
    }

    @Override
    public PayStateName getCurrentPayState() {
        return PayStateName.PreregisterCreateOrder;
    }

    @Override
    protected void next(PayOrder order) {
        new PreregisterUploadTokenState(manager, pipoState, payCallbacks).execute(order);
    }
}
