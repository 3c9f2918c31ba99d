// Stand-in for the Facebook share SDK's dialogs: the content goes to the Facebook app of the
// dialog's package as a share intent, started for a result; the app's answer comes back through
// the Activity's onActivityResult and the CallbackManager. RESULT_OK is a success (with the intent's
// "post_id", if any), an "error" extra an error, anything else a cancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareModel;

public abstract class AppShareDialog {
    private final Activity activity;
    private final String packageName;
    private final int requestCode;

    AppShareDialog(Activity activity, String packageName, int requestCode) {
        this.activity = activity;
        this.packageName = packageName;
        this.requestCode = requestCode;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(requestCode, (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra("error");
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("post_id")));
            } else {
                callback.onCancel();
            }
        });
    }

    /** The app must be installed. */
    public boolean canShow(ShareModel content) {
        if (content == null) {
            return false;
        }
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void show(ShareModel content) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .setPackage(packageName)
                .putExtra(Intent.EXTRA_TEXT, content.getSharedText());
        activity.startActivityForResult(intent, requestCode);
    }
}
