package g.channel.agegate;

/**
 * The step after a purchase in a pay: the order is paid at the store from now on, so it is kept on
 * the device until the pay server settles it (restored at the next start if the app stops), and
 * its token is uploaded.
 */
public class PerformPayState extends UploadTokenState {

    public PerformPayState(PipoPayManager manager, PipoState pipoState, PayCallbacks payCallbacks,
                           PayStateListener listener) {
        super(manager, pipoState, payCallbacks, listener);
    }

    @Override
    protected void run(PayOrder order) {
        PayStorage.saveQueryOrderParams(manager.getContext(), order);
        super.run(order);
    }
}
