package core.base;

import android.app.Activity;

import app.base.BridgeResult;

/**
 * One bridge call as its handler sees it: the screen it came from, and the way its result goes
 * back to the caller.
 */
public interface BridgeContext {
    /** The activity that holds the caller, or null when it is gone. */
    Activity getActivity();

    /** Sends the result of this call back to the caller. */
    void sendResult(BridgeResult result);

    /** Same as {@link #sendResult}, for handlers that answer later. */
    void callback(BridgeResult result);
}
