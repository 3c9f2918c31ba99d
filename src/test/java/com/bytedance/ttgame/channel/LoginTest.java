/*
 * Covers the ways a player gets in and out: the login panel, no-UI logins and the device guest,
 * server refusals and network failure, silent and last-account login, logout, and open-id lookups.
 * Tests use the game server's account endpoints; a test that swaps a handler or stops the server
 * restores it in a finally block so later tests still see the normal server. Most tests log in
 * through the shared helpers, and the checks after logout expect -109800 from calls that need a
 * user.
 */
package com.bytedance.ttgame.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.ttgame.account.R;
import com.bytedance.ttgame.channel.account.dialog.AccountLoginFailDialog;
import com.bytedance.ttgame.module.bridge.base.BridgeService;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.account.internal.LoginEvent;
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback;

import gameserver.AccountEndpoints;
import gameserver.GameServer;
import gsdk.channel.common.ChannelServiceManager;
import gsdk.channel.common.GoogleLoginService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/** Log in, silent and last-account login, log out, login state and ids. */
public class LoginTest extends AccountTest {
    /**
     * Counts LoginEvent posts while registered on the default EventBus.
     */
    public static class LoginEvents {
        volatile int count;

        @Subscribe
        public void onLogin(LoginEvent event) {
            count++;
        }
    }

    @Test
    public void theLoginPanelLogsInTheGuestThatTheServerVerifies() throws Exception {
        awaitInit();
        // Logging out first makes the panel login start with no user.
        logout();
        LoginEvents events = new LoginEvents();
        EventBus.getDefault().register(events);
        Answer<UserInfoResult> answer = new Answer<>();
        api().login(activity(), answer);
        Dialog panel = nextDialog(null);
        // The panel lists the login ways in this order, starting with Guest.
        assertEquals(Arrays.asList("Guest", "Google", "Facebook", "Line", "Kakao", "Vk", "Twitter"),
                Arrays.asList(shadowOf((AlertDialog) panel).getItems()));
        choose(panel, "Guest");
        UserInfoResult result = answer.success();
        ExtraData user = result.data.getExtraData();
        assertTrue(json(user).get("guest").getAsBoolean());
        assertEquals(GUEST, json(user).get("userType").getAsInt());
        assertTrue(api().isLogin());
        assertEquals(1, events.count);
        String openId = api().getSdkOpenId(app());
        assertFalse(openId.isEmpty());
        // The verified user is kept (fusion_userinfo) and becomes the latest login info.
        idleUntil(() -> openId.equals(api().getLatestUserInfoSync().sdkOpenId));
        // The latest stored info carries the login token, and the game user id as a string.
        assertEquals(result.data.getToken(), api().getLatestUserInfoSync().token);
        assertEquals(String.valueOf(user.getUserId()), api().getLatestUserInfoSync().gameUserInfo.userId);
    }

    @Test
    public void aLoginWayOrTheDevicesGuestLogsInWithNoUi() throws Exception {
        awaitInit();
        Answer<UserInfoResult> guest = new Answer<>();
        // createVisitor logs in the device's guest; a second call after the Google login is
        // expected to return that same guest id.
        api().createVisitor(activity(), guest);
        long guestId = guest.success().data.getExtraData().getUserId();
        ExtraData google = login(GOOGLE).data.getExtraData();
        assertEquals(GOOGLE, json(google).get("userType").getAsInt());
        // The Google user's first bound way is Google itself.
        assertEquals(GOOGLE, json(google).getAsJsonArray("i18nBindData").get(0).getAsJsonObject().get("user_type").getAsInt());
        assertNotEquals(guestId, google.getUserId());
        Answer<UserInfoResult> again = new Answer<>();
        api().createVisitor(activity(), again);
        assertEquals(guestId, again.success().data.getExtraData().getUserId());
    }

    @Test
    public void aRefusedLoginIsExplainedInADialogAndANetworkFailureFailsWithMinus3000() throws Exception {
        awaitInit();
        logout();
        // The login endpoint is replaced with a refusal, code -1002 and the message "invalid
        // token"; the finally block re-registers the normal account endpoints.
        GameServer.handle("POST", "/gsdk/account/login", r -> new JSONObject().put("code", -1002).put("message", "invalid token"));
        try {
            Answer<UserInfoResult> answer = new Answer<>();
            api().login(activity(), answer);
            Dialog panel = nextDialog(null);
            choose(panel, "Google");
            // The refusal is shown in an AccountLoginFailDialog with the server's message; the
            // answer is checked after its confirm button is pressed.
            idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AccountLoginFailDialog);
            Dialog refusal = ShadowDialog.getLatestDialog();
            assertEquals("invalid token", ((TextView) refusal.findViewById(R.id.gsdk_account_login_fail_message)).getText().toString());
            refusal.findViewById(R.id.gsdk_account_login_fail_confirm).performClick();
            assertEquals(-1002, answer.failure().code);
            assertFalse(api().isLogin());
        } finally {
            AccountEndpoints.register();
        }
        // With the server stopped, the guest login fails with -3000, and the finally block
        // restarts the server on port 18080 for later tests.
        GameServer.stop();
        try {
            Answer<UserInfoResult> answer = new Answer<>();
            api().createVisitor(activity(), answer);
            assertEquals(-3000, answer.failure().code);
            assertFalse(api().isLogin());
        } finally {
            GameServer.start(18080);
        }
    }

    @Test
    public void aPlayerWhoLoggedInLogsInSilentlyUntilLoggingOut() throws Exception {
        awaitInit();
        long userId = login(FACEBOOK).data.getExtraData().getUserId();
        // After a login, silent login is allowed, and both silent and last-account login return
        // the same user.
        assertTrue(api().isCanAutoLoginNoUI());
        Answer<UserInfoResult> auto = new Answer<>();
        api().autoLoginNoUI(auto);
        assertEquals(userId, auto.success().data.getExtraData().getUserId());
        Answer<UserInfoResult> last = new Answer<>();
        api().lastAccountLogin(last);
        assertEquals(userId, last.success().data.getExtraData().getUserId());

        logout();
        assertFalse(api().isCanAutoLoginNoUI());
        Answer<UserInfoResult> refused = new Answer<>();
        api().autoLoginNoUI(refused);
        // Only the failure itself is checked here, not its code.
        refused.failure();
        assertFalse(api().isLogin());
    }

    @Test
    public void logoutTellsTheServerTheAppAndTheSignInSdk() throws Exception {
        awaitInit();
        login(GOOGLE);
        String openId = api().getSdkOpenId(app());
        AtomicReference<String> broadcast = new AtomicReference<>();
        // Captures the open id sent with the local LOGOUT broadcast, so it can be compared with
        // the id from before logout.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.set(intent.getStringExtra("gsdk_sdk_open_id"));
            }
        }, new IntentFilter("com.bytedance.ttgame.module.account.LOGOUT"));
        Answer<UserInfoResult> answer = new Answer<>();
        api().logout(app(), answer);
        assertEquals(0, answer.success().code);
        assertEquals(openId, broadcast.get());
        assertFalse(api().isLogin());
        assertFalse(api().isCanAutoLoginNoUI());
        // Logout also signs the Google login service out.
        assertFalse(ChannelServiceManager.getService(GoogleLoginService.class).isSignedIn());

        Answer<UserInfoResult> again = new Answer<>();
        api().logout(app(), again);
        // A second logout has no user to act on and fails with -109800.
        assertEquals(-109800, again.failure().code);
    }

    @Test
    public void aLoggedInPlayerGetsTheSdkOpenIdOfAUserAndTheWebViewSeesTheUser() throws Exception {
        awaitInit();
        long userId = login(LINE).data.getExtraData().getUserId();
        // The web-view bridge sees the logged-in user's id and the type name "line".
        assertEquals(String.valueOf(userId), BridgeService.INSTANCE.getBsdkUserInfo().getUserId());
        assertEquals("line", BridgeService.INSTANCE.getBsdkUserInfo().getUserType());
        OpenIdAnswer answer = new OpenIdAnswer();
        api().querySdkOpenIdWithUserId(userId, answer);
        // The lookup answers asynchronously, so the test waits until either callback has set its
        // field.
        idleUntil(() -> answer.openId != null || answer.code != 0);
        assertEquals(api().getSdkOpenId(app()), answer.openId);

        logout();
        OpenIdAnswer refused = new OpenIdAnswer();
        api().querySdkOpenIdWithUserId(userId, refused);
        // The code is read straight after the call, so a logged-out lookup answers without
        // waiting.
        assertEquals(-109800, refused.code);
    }

    /**
     * openId stays null and code stays 0 until a callback fires, which is what the waiting
     * condition relies on.
     */
    static class OpenIdAnswer implements QuerySdkOpenIdCallback {
        volatile String openId;
        volatile int code;

        @Override
        public void onSuccess(String openId) {
            this.openId = openId;
        }

        @Override
        public void onFailed(int code, String message) {
            this.code = code;
        }
    }
}
