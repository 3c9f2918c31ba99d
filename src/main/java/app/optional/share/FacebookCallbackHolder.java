/*
 * Keeps one process-wide slot for a CallbackManager: a share handler fills it, and
 * FacebookActivityResultHandler reads it when a result arrives.
 */
package app.optional.share;

import com.facebook.CallbackManager;

public class FacebookCallbackHolder {

    /**
     * Lazy-holder idiom: the JVM loads Holder, and so creates the single instance, on the first
     * getInstance call.
     */
    static class Holder {
        private static FacebookCallbackHolder instance = new FacebookCallbackHolder();

        private Holder() {
        }
    }

    private CallbackManager callbackManager;

    private FacebookCallbackHolder() {
    }

    public static FacebookCallbackHolder getInstance() {
        return Holder.instance;
    }

    /**
     * There is only one slot, so each call replaces the previous manager and the last setter wins.
     */
    public void setCallbackManager(CallbackManager callbackManager) {
        this.callbackManager = callbackManager;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public void clearCallbackManager() {
        this.callbackManager = null;
    }

}
