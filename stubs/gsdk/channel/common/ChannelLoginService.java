// Stand-in for a third-party sign-in SDK (Google, Facebook, LINE, Kakao, VK, Twitter) as the
// account module's channel library wraps it. Signing in gives the account kept for the platform on
// this device (made on the first sign-in) and a new token; no sign-in page is shown.
package gsdk.channel.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ChannelLoginService {

    public interface Callback {
        void onSuccess(String platformUserId, String token);

        void onFailed(int code, String message);
    }

    private final String platform;
    private volatile boolean signedIn;

    public ChannelLoginService(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }

    public void login(Context context, Callback callback) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences("gsdk_channel_sign_in", Context.MODE_PRIVATE);
        String accountId = prefs.getString(platform, null);
        if (accountId == null) {
            accountId = platform + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            prefs.edit().putString(platform, accountId).apply();
        }
        signedIn = true;
        callback.onSuccess(accountId, UUID.randomUUID().toString());
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void signOut() {
        signedIn = false;
    }
}
