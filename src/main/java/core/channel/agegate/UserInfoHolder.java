/*
 * Holds one process-wide user, null until set; volatile lets a user set on one thread be seen on
 * another.
 */
package core.channel.agegate;

import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;

/** The user the account module has signed in, or null. */
public class UserInfoHolder {
    private static final UserInfoHolder INSTANCE = new UserInfoHolder();
    private volatile TTUserInfo ttUserInfo;

    public static UserInfoHolder getInstance() {
        return INSTANCE;
    }

    public TTUserInfo getTTUserInfo() {
        return ttUserInfo;
    }

    public void setTTUserInfo(TTUserInfo ttUserInfo) {
        this.ttUserInfo = ttUserInfo;
    }
}
