// Stand-in for the Facebook SDK's CallbackManager (com.facebook.CallbackManager): the Activity's
// onActivityResult goes here and reaches the callback registered for that request code.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
