/*
 * Base for a share channel: it keeps the context, a handler that subclasses must set, and a
 * failure path that goes straight to ShareResult.
 */
package app.base;

import android.content.Context;

/** A channel: its handler does the share. */
public abstract class BaseShareChannel implements ShareChannel {
    protected Context context;
    /**
     * The constructor leaves this null; each subclass assigns the handler its shares go through.
     */
    protected ShareHandler handler;

    public BaseShareChannel(Context context) {
        this.context = context;
    }

    protected void notifyError(int errorCode, ShareContent shareContent) {
        ShareResult.notifyFailed(errorCode, shareContent);
    }
}
