package core.base;

import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;

/** The state of the login attempt in progress. */
public class AccountStateHelper {
    /** Ends the login attempt: nothing is logging in and its login type is forgotten. */
    public static void clear() {
        GameSdkConfig.setIsLogining(false);
        GameSdkConfig.setLoginType("");
        GameSdkConfig.setPhoneLoginType("");
    }
}
