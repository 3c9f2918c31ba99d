package core.base;

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

/** Keeps the create time of the logged-in SDK user; empty when nobody is logged in. */
public class LoginStateHelper {
    public static void setLoginState(String createTime) {
        if (SdkCoreData.getInstance().getAppContext() != null) {
            SpHelper.putString("login_user_create_time", createTime, SdkCoreData.getInstance().getAppContext());
        }
    }
}
