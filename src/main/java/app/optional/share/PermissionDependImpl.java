package app.optional.share;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.util.PermissionMediator;
import com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener;

/** Asks for permissions through PermissionMediator, which ShareService hands the results to. */
public class PermissionDependImpl {
    public void requestPermissions(Activity activity, String[] permissions, IPermissionReqListener listener) {
        PermissionMediator.requestPermissions(activity, permissions, listener);
    }
}
