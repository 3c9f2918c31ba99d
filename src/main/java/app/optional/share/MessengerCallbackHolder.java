/*
 * A single shared slot for the CallbackManager that MessengerShareHandler creates.
 * MessengerActivityResultHandler reads it, and sendResult clears it once a share has been
 * reported.
 */
package app.optional.share;

import com.facebook.CallbackManager;

public class MessengerCallbackHolder {

    /**
     * Lazy-holder idiom: the JVM creates the instance when Holder is first loaded, on the first
     * getInstance call.
     */
    static class Holder {
        private static MessengerCallbackHolder instance = new MessengerCallbackHolder();

        private Holder() {
        }
    }

    private CallbackManager callbackManager;

    private MessengerCallbackHolder() {
    }

    public static MessengerCallbackHolder getInstance() {
        return MessengerCallbackHolder.Holder.instance;
    }

    public void setCallbackManager(CallbackManager callbackManager) {
        this.callbackManager = callbackManager;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * Once cleared, the slot stays empty until another MessengerShareHandler is constructed.
     */
    public void clearCallbackManager() {
        this.callbackManager = null;
    }

}
