/*
 * Forwards activity results to the CallbackManager that MessengerShareHandler stored in
 * MessengerCallbackHolder. That manager then drives the handler's shareCallback.
 */
package app.optional.share;

import android.content.Intent;

import com.facebook.CallbackManager;

import app.base.ActivityResultHandler;

public class MessengerActivityResultHandler implements ActivityResultHandler {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        CallbackManager callbackManager = MessengerCallbackHolder.getInstance().getCallbackManager();
        // After sendResult has cleared the holder, later results are dropped here.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
