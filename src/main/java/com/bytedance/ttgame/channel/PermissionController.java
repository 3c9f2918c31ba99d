/*
 * Requests missing runtime permissions and routes the answers back to per-request listeners.
 * checkPermission stores the listener under a fresh request code in a static map shared by all
 * callers and asks the platform only for permissions not yet granted. dispatchPermissionResult
 * must then be fed the activity's permission results so it can report each choice, show a hint
 * toast for permanently denied ones, and call and remove the matching listener.
 */
package com.bytedance.ttgame.channel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bytedance.ttgame.channel.base.R;
import com.bytedance.ttgame.channel.utils.PermissionUserActionHelper;
import com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionController {

    /**
     * Last request code handed out; starts at 0 so the first request uses 1.
     */
    private static int sIncRequestCode = 0;

    private static Map<Integer, IPermissionReqListener> mListenerMap = new HashMap<>();

    public static void checkPermission(Activity activity, String permission, IPermissionReqListener listener) {
        checkPermission(activity, new String[]{permission}, listener);
    }

    public static void checkPermission(Activity activity, String[] permissions, IPermissionReqListener listener) {
        if (activity == null || permissions == null || permissions.length <= 0) {
            return;
        }

        final List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (!TextUtils.isEmpty(permission)) {
                try {
                    int checkPermissionResult = ContextCompat.checkSelfPermission(activity, permission);
                    if (checkPermissionResult != PackageManager.PERMISSION_GRANTED) {
                        permissionList.add(permission);
                    }
                } catch (Exception exception) {
                    // A permission whose check throws is treated as not granted and gets
                    // requested.
                    permissionList.add(permission);
                }
            }
        }

        if (!permissionList.isEmpty()) {
            sIncRequestCode++;
            // After 255 the next increment gives 256, reset here to 0.
            if (sIncRequestCode > 255) {
                sIncRequestCode = 0;
            }
            mListenerMap.put(sIncRequestCode, listener);
            // Only the missing subset is requested, so the listener later receives that subset,
            // not the caller's full array.
            ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[permissionList.size()]), sIncRequestCode);
        } else {
            if (listener != null) {
                // When everything is already granted the listener gets the original array,
                // including any empty entries, and null grant results.
                listener.onPermissionRequest(true, permissions, null);
            }
            for (int i = 0; i < permissions.length; i++) {
                PermissionUserActionHelper.reportUserSelect(activity, permissions[i], PackageManager.PERMISSION_GRANTED);
            }
        }
    }

    public static void dispatchPermissionResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Empty arrays, as delivered when a request is interrupted, return early: no report, no
        // listener call, and the stored listener stays in the map.
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // A denial with no rationale to show is taken as one the user asked not to be
                // reminded of.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    showGrantToast(activity.getApplicationContext(), permissions[i]);
                    PermissionUserActionHelper.reportUserSelect(activity, permissions[i], PermissionUserActionHelper.ACTION_DENIED_WITH_NO_REMIND);
                } else {
                    PermissionUserActionHelper.reportUserSelect(activity, permissions[i], grantResults[i]);
                }
            } else {
                PermissionUserActionHelper.reportUserSelect(activity, permissions[i], grantResults[i]);
            }
        }

        IPermissionReqListener listener = mListenerMap.get(requestCode);
        if (listener != null) {
            boolean allGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            listener.onPermissionRequest(allGranted, permissions, grantResults);
            // Removing the entry means a repeated dispatch for the same code calls nobody.
            mListenerMap.remove(requestCode);
        }
    }

    public static void showGrantToast(Context context, String permission) {
        if (TextUtils.isEmpty(permission)
        ) {
            return;
        }
        // Only camera and external storage permissions have a message; any other permission shows
        // nothing.
        if (Manifest.permission.CAMERA.equals(permission)) {
            Toast.makeText(context, context.getString(R.string.gsdk_webview_upload_permission_video), Toast.LENGTH_SHORT).show();
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) ||
                Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            Toast.makeText(context, context.getString(R.string.gsdk_webview_upload_permission_file), Toast.LENGTH_SHORT).show();
        }
    }

}
