/*
 * Receives a permission request's outcome: an all-granted flag, the permissions asked for, and
 * their matching grant results.
 */
package com.bytedance.ttgame.rocketapi.privacy;

public interface IPermissionReqListener {
    void onPermissionRequest(boolean allGranted, String[] permissions, int[] grantResults);
}
