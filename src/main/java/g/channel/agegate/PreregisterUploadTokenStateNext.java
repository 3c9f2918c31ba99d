package g.channel.agegate;

/** Asks the pay server whether the reward order is credited, as UploadTokenStateNext. */
public class PreregisterUploadTokenStateNext extends UploadTokenStateNext {

    public PreregisterUploadTokenStateNext(PipoPayManager manager, PipoState pipoState, PayCallbacks payCallbacks) {
        super(manager, pipoState, payCallbacks, null);
    }

    @Override
    public PayStateName getCurrentPayState() {
        return PayStateName.PreregisterQueryOrder;
    }
}
