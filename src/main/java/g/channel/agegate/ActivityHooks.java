package g.channel.agegate;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

/** What EmptyActivity hands its start and its results to. */
public final class ActivityHooks {
    private ActivityHooks() {
    }

    /** Starts an activity for result from the given activity, and gets the result. */
    public interface ActivityResultHandler {
        void doStartActivityForResult(Activity activity, Serializable data);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /** Asks for a runtime permission from the given activity, and gets the answer. */
    public interface PermissionRequestHandler {
        void requestPermission(Activity activity);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
