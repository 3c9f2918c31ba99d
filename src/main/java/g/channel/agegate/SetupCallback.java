package g.channel.agegate;

/** The outcome of connecting to the store. Overrides call super, which logs. */
public class SetupCallback {
    private static final String TAG = "{PipoPay}";

    public void beginInitPipo() {
        PipoLog.i(TAG, "SetupCallback: connecting to the store");
    }

    public void onSetUpSuccess() {
        PipoLog.i(TAG, "SetupCallback: connected to the store");
    }

    public void onSetUpFailed(BillingResult result) {
        PipoLog.e(TAG, "SetupCallback: connecting to the store failed: " + result);
    }
}
