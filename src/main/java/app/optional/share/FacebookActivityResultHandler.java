/*
 * Forwards an activity result to the CallbackManager currently stored in FacebookCallbackHolder,
 * so that a Facebook SDK dialog's outcome reaches the callback registered on that manager.
 */
package app.optional.share;

import android.content.Intent;

import com.facebook.CallbackManager;

import app.base.ActivityResultHandler;

public class FacebookActivityResultHandler implements ActivityResultHandler {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        CallbackManager callbackManager = FacebookCallbackHolder.getInstance().getCallbackManager();
        // If no manager was stored, or it has been cleared, the result is dropped.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
