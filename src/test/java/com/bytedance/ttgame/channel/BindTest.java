/*
 * Drives the account API through bind, connect, force-rebind and unbind calls, and after each call
 * checks which login ways the returned user carries. Each test first waits for init and logs in,
 * because these calls act on the current user; after a logout the same calls are expected to fail
 * with -109800. bound turns a result's extra data into the ordered list of user_type values, so
 * every list assertion also checks the order in which ways were bound. permission reads the
 * friend-chain answer for one login way.
 */
package com.bytedance.ttgame.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.google.gson.JsonElement;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Bind, unbind, rebind and connect; the friend-chain permission. */
public class BindTest extends AccountTest {
    @Test
    public void aGuestBindsRebindsAndUnbindsThirdPartyAccounts() throws Exception {
        awaitInit();
        login(GUEST);
        Answer<UserInfoResult> auth = new Answer<>();
        // The guest starts with no bound way, so Kakao becomes the only entry.
        api().authBindNoUI(activity(), KAKAO, auth);
        assertEquals(Arrays.asList(KAKAO), bound(auth.success()));

        Answer<UserInfoResult> panelBind = new Answer<>();
        // bindUser returns 0 when it opens the way panel; the actual bind answers later through
        // panelBind once a way is chosen.
        assertEquals(0, api().bindUser(activity(), panelBind));
        Dialog panel = nextDialog(null);
        // The panel is expected not to offer Guest here, unlike the login panel.
        assertFalse(Arrays.asList(shadowOf((AlertDialog) panel).getItems()).contains("Guest"));
        choose(panel, "Line");
        assertEquals(Arrays.asList(KAKAO, LINE), bound(panelBind.success()));

        Answer<UserInfoResult> connect = new Answer<>();
        api().connectAccount(activity(), VK, connect);
        assertEquals(Arrays.asList(KAKAO, LINE, VK), bound(connect.success()));
        Answer<UserInfoResult> rebind = new Answer<>();
        // VK is already bound, so this call moves VK into LINE's place: [KAKAO, LINE, VK] becomes
        // [KAKAO, VK].
        api().forceRebindNoUI(activity(), VK, LINE, rebind);
        assertEquals(Arrays.asList(KAKAO, VK), bound(rebind.success()));
        Answer<UserInfoResult> unbind = new Answer<>();
        api().unBindNoUI(activity(), KAKAO, unbind);
        assertEquals(Arrays.asList(VK), bound(unbind.success()));
    }

    @Test
    public void anAccountOfAnotherUserBindsOnlyByForceAndNothingBindsWithoutALogin() throws Exception {
        awaitInit();
        // The Google user's id is kept so the later conflict report can be matched against it
        // after Twitter becomes the current user.
        long ownerId = login(GOOGLE).data.getExtraData().getUserId();
        login(TWITTER);
        Answer<UserInfoResult> auth = new Answer<>();
        api().authBindNoUI(activity(), GOOGLE, auth);
        // Binding Google to the Twitter user fails, and the failure names the Google owner as
        // conflictUserId.
        assertEquals(ownerId, json(auth.failure().data.getExtraData()).get("conflictUserId").getAsLong());
        Answer<UserInfoResult> panelBind = new Answer<>();
        api().bindUser(activity(), panelBind);
        // The panel route meets the same conflict and reports the requested type and bindStatus 2
        // instead of an owner check.
        choose(nextDialog(null), "Google");
        UserInfoResult conflict = panelBind.failure();
        assertEquals(GOOGLE, json(conflict.data.getExtraData()).get("bindType").getAsInt());
        assertEquals(2, json(conflict.data.getExtraData()).get("bindStatus").getAsInt());
        Answer<UserInfoResult> forced = new Answer<>();
        // Forcing with 0 as the second way moves Google to the current user: [TWITTER] becomes
        // [TWITTER, GOOGLE].
        api().forceRebindNoUI(activity(), GOOGLE, 0, forced);
        assertEquals(Arrays.asList(TWITTER, GOOGLE), bound(forced.success()));

        logout();
        Answer<UserInfoResult> refused = new Answer<>();
        // Without a login, bindUser returns -109800 at once and also answers the callback with it.
        assertEquals(-109800, api().bindUser(activity(), refused));
        assertEquals(-109800, refused.failure().code);
        Answer<UserInfoResult> connect = new Answer<>();
        api().connectAccount(activity(), VK, connect);
        assertEquals(-109800, connect.failure().code);
    }

    @Test
    public void aFacebookSignInWithTheFriendListGivesTheFriendChainPermission() throws Exception {
        awaitInit();
        login(FACEBOOK);
        // Only the Facebook login grants the permission; asking for Google on the same session
        // answers false.
        assertTrue(permission(FACEBOOK).hasPermission);
        assertFalse(permission(GOOGLE).hasPermission);
        logout();
        Answer<ChainPermissionResult> refused = new Answer<>();
        api().hasOpenFriendChainPermission(FACEBOOK, refused);
        assertEquals(-109800, refused.failure().code);
    }

    /**
     * Makes one query and returns its success answer; the call needs a login, since a logged-out
     * query fails with -109800.
     */
    static ChainPermissionResult permission(int type) throws InterruptedException {
        Answer<ChainPermissionResult> answer = new Answer<>();
        api().hasOpenFriendChainPermission(type, answer);
        return answer.success();
    }

    /** The login ways bound to the user of a result. */
    static List<Integer> bound(UserInfoResult result) {
        List<Integer> types = new ArrayList<>();
        // The array keeps the order the server sent, which is the order the assertions compare
        // against.
        for (JsonElement bind : json(result.data.getExtraData()).getAsJsonArray("i18nBindData")) {
            types.add(bind.getAsJsonObject().get("user_type").getAsInt());
        }
        return types;
    }
}
