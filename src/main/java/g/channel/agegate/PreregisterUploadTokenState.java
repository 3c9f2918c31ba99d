package g.channel.agegate;

/** Uploads a pre-registration reward's token for the reward order, as UploadTokenState. */
public class PreregisterUploadTokenState extends UploadTokenState {

    public PreregisterUploadTokenState(PipoPayManager manager, PipoState pipoState, PayCallbacks payCallbacks) {
        super(manager, pipoState, payCallbacks, null);
    }

    @Override
    public PayStateName getCurrentPayState() {
        return PayStateName.PreregisterUploadToken;
    }
}
