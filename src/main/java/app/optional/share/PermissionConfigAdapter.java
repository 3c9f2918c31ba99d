/*
 * Adapts PermissionDependImpl to the share SDK's PermissionConfig. A permission request passes
 * through unchanged, along with its activity and listener.
 */
package app.optional.share;

import android.app.Activity;

import com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener;

import core.base.ShareSdkConfig;

public class PermissionConfigAdapter implements ShareSdkConfig.PermissionConfig {
    private final PermissionDependImpl depend;

    public PermissionConfigAdapter(PermissionDependImpl depend) {
        this.depend = depend;
    }

    @Override
    public void requestPermissions(Activity activity, String[] permissions, IPermissionReqListener listener) {
        depend.requestPermissions(activity, permissions, listener);
    }
}
