package app.base;

import android.content.Intent;

/** Takes the Activity results of a share channel whose app answers through onActivityResult. */
public interface ActivityResultHandler {
    void onActivityResult(int requestCode, int resultCode, Intent intent);
}
