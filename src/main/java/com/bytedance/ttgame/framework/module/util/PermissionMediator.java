/*
 * Pairs each permission request with its listener through a static map keyed by request code:
 * requestPermissions stores the listener before asking, and dispatchPermissionResult removes it
 * and reports whether every result was a grant. Both methods lock the class, which guards the
 * counter and the map.
 */
package com.bytedance.ttgame.framework.module.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks for runtime permissions for a module and hands the answer to its listener once the Activity's
 * onRequestPermissionsResult reaches dispatchPermissionResult.
 */
public class PermissionMediator {
    private static final int FIRST_REQUEST_CODE = 0x5100;
    private static int nextRequestCode = FIRST_REQUEST_CODE;
    private static final Map<Integer, IPermissionReqListener> LISTENERS = new HashMap<>();

    /** Permissions already granted are not asked again; with all granted the listener hears at once. */
    public static synchronized void requestPermissions(Activity activity, String[] permissions, IPermissionReqListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // A null activity counts every permission as missing, so a non-empty array reaches the
            // refusal below.
            if (activity == null || ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionRequest(true, permissions, null);
            return;
        }
        if (activity == null) {
            listener.onPermissionRequest(false, permissions, null);
            return;
        }
        int requestCode = nextRequestCode;
        // Codes run from 0x5100 to 0x51ff and then wrap; a listener still pending after 256 later
        // requests is overwritten.
        nextRequestCode = nextRequestCode == FIRST_REQUEST_CODE + 0xff ? FIRST_REQUEST_CODE : nextRequestCode + 1;
        LISTENERS.put(requestCode, listener);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    public static synchronized void dispatchPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Removed, so each code is answered once; codes not stored here return early.
        IPermissionReqListener listener = LISTENERS.remove(requestCode);
        if (listener == null) {
            return;
        }
        // An empty results array counts as denied; results [GRANTED, DENIED] end the loop at index
        // 1 with false.
        boolean allGranted = grantResults != null && grantResults.length > 0;
        for (int i = 0; allGranted && i < grantResults.length; i++) {
            allGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
        }
        listener.onPermissionRequest(allGranted, permissions, grantResults);
    }
}
