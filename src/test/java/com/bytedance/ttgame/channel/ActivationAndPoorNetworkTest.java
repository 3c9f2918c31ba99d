/*
 * Exercises the account paths that don't end in a plain login. Offline auto-login must return the
 * user kept on the device, while a server refusal must log the user out. A server that needs an
 * activation code must be answered either through the code panel or, with no activity, by the game
 * sending the code. The tests change the shared local server: they stop it, replace its login
 * handler or add required codes. Each puts it back in a finally block so later tests find the
 * default endpoints on port 18080.
 */
package com.bytedance.ttgame.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;

import gameserver.AccountEndpoints;
import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Poor-network auto-login and the activation-code gate. */
public class ActivationAndPoorNetworkTest extends AccountTest {
    @Test
    public void withNoNetworkTheAutoLoginTakesTheUserKeptOnTheDeviceButNotWhenTheServerRefuses() throws Exception {
        awaitInit();
        // A login first, so there is a user to keep on the device.
        long userId = login(GOOGLE).data.getExtraData().getUserId();
        String openId = api().getSdkOpenId(app());
        // Waits until the stored user info holds the same open id; until then there may be nothing
        // on the device for the offline login to find.
        idleUntil(() -> openId.equals(api().getLatestUserInfoSync().sdkOpenId));
        GameServer.stop();
        try {
            Answer<PeerNetworkUserInfoResult> offline = new Answer<>();
            api().autoLoginWithPoorNetwork(activity(), offline);
            PeerNetworkUserInfoResult result = offline.success();
            assertEquals(openId, result.sdkOpenId);
            assertEquals(userId, result.data.getExtraData().getUserId());
            // With the server down, the auto-login still succeeds with the kept user's open id and
            // user id, and the SDK reports a user as logged in.
            assertTrue(api().isLogin());
        } finally {
            GameServer.start(18080);
        }

        // Replaces the login endpoint so every login is refused with code -1002.
        GameServer.handle("POST", "/gsdk/account/login", r -> new JSONObject().put("code", -1002).put("message", "invalid token"));
        try {
            Answer<PeerNetworkUserInfoResult> refused = new Answer<>();
            api().autoLoginWithPoorNetwork(activity(), refused);
            // The server's refusal code is passed on as the failure code.
            assertEquals(-1002, refused.failure().code);
            assertFalse(api().isLogin());
            // After a refusal, no user stays logged in and a login without UI can no longer be
            // done automatically.
            assertFalse(api().isCanAutoLoginNoUI());
        } finally {
            // Registers the default account endpoints again, replacing the refusing handler.
            AccountEndpoints.register();
        }
    }

    @Test
    public void aServerAskingForAnActivationCodeOpensTheCodePanel() throws Exception {
        awaitInit();
        logout();
        // With a code listed, the server asks for an activation code before it lets the login
        // finish.
        AccountEndpoints.activationCodes.add("A1B2");
        try {
            Answer<UserInfoResult> answer = new Answer<>();
            api().login(activity(), answer);
            Dialog panel = nextDialog(null);
            choose(panel, "Kakao");
            // The code panel is a new alert dialog, so the test waits until the latest one is no
            // longer the login panel.
            idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != panel);
            AlertDialog codePanel = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(codePanel).getView()).setText("A1B2");
            codePanel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The user type matches the way chosen on the login panel, so the login carries on
            // with that way after the code is accepted.
            assertEquals(KAKAO, json(answer.success().data.getExtraData()).get("userType").getAsInt());
            assertTrue(api().isLogin());
        } finally {
            AccountEndpoints.activationCodes.clear();
        }
    }

    @Test
    public void withNoActivityTheGameSendsTheActivationCodeItself() throws Exception {
        awaitInit();
        logout();
        AccountEndpoints.activationCodes.add("C3D4");
        try {
            Answer<UserInfoResult> login = new Answer<>();
            api().loginNoUI(null, VK, login);
            // With no activity, no code panel can open, so the login fails with -3001 and leaves
            // the answer to the game.
            assertEquals(-3001, login.failure().code);
            Answer<UserInfoResult> wrong = new Answer<>();
            api().verifyActivationCodeWithoutUI("WRONG", wrong);
            // A code that isn't listed fails with -3002.
            assertEquals(-3002, wrong.failure().code);
            Answer<UserInfoResult> right = new Answer<>();
            api().verifyActivationCodeWithoutUI("C3D4", right);
            // The right code completes the pending login with the way given to loginNoUI, which
            // shows the SDK keeps that pending login across the verify calls.
            assertEquals(VK, json(right.success().data.getExtraData()).get("userType").getAsInt());
            assertTrue(api().isLogin());
        } finally {
            AccountEndpoints.activationCodes.clear();
        }
    }
}
