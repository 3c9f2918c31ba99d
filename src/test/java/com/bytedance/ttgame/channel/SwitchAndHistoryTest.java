/*
 * Drives account switching and the login history through the SDK api against the test server. The
 * first test logs in as a guest and opens the switch panel. It expects the listener to hear a
 * logout with code 0 before the FACEBOOK entry is chosen, and a switch with no one logged in to
 * fail with -109800. The second test switches back to an earlier account with no UI and waits for
 * the latest-user info to follow. The third reads the history, deletes one entry and checks that
 * the latest info names the last login.
 */
package com.bytedance.ttgame.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

/** Switch account, account history and latest login info. */
public class SwitchAndHistoryTest extends AccountTest {
    @Test
    public void switchingLogsOutThenLogsInTheAccountChosenOnTheSwitchPanel() throws Exception {
        awaitInit();
        long guestId = login(GUEST).data.getExtraData().getUserId();
        Answer<UserInfoResult> answer = new Answer<>();
        api().switchLogin(activity(), answer);
        // The logged-out code is read only after the panel has appeared, so the logout must
        // already be reported when the dialog shows.
        Dialog panel = nextDialog(null);
        assertEquals(0, answer.loggedOut.code);
        choose(panel, "Facebook");
        ExtraData user = answer.success().data.getExtraData();
        // The user type is read from the JSON form of ExtraData, since the test checks it through
        // json() rather than a getter.
        assertEquals(FACEBOOK, json(user).get("userType").getAsInt());
        assertNotEquals(guestId, user.getUserId());

        logout();
        Answer<UserInfoResult> refused = new Answer<>();
        api().switchLogin(activity(), refused);
        assertEquals(-109800, refused.failure().code);
    }

    @Test
    public void anAccountOfTheHistoryIsSwitchedToWithNoUi() throws Exception {
        awaitInit();
        long googleId = login(GOOGLE).data.getExtraData().getUserId();
        login(LINE);
        Answer<UserInfoResult> answer = new Answer<>();
        api().switchAccountNoUI(googleId, answer);
        assertEquals(googleId, answer.success().data.getExtraData().getUserId());
        // The sync latest info is polled until it names the switched-to id, because it is only
        // asserted after that wait.
        idleUntil(() -> String.valueOf(googleId).equals(api().getLatestUserInfoSync().gameUserInfo.userId));
        assertEquals(String.valueOf(googleId), api().getLatestUserInfoSync().gameUserInfo.userId);

        Answer<UserInfoResult> unknown = new Answer<>();
        api().switchAccountNoUI(42, unknown);
        // 42 is not an id in the history; for it the test expects no failure result.
        assertNull(unknown.failure());
    }

    @Test
    public void theHistoryListsTheAccountsLatestFirstUntilOneIsDeleted() throws Exception {
        awaitInit();
        long kakaoId = login(KAKAO).data.getExtraData().getUserId();
        long vkId = login(VK).data.getExtraData().getUserId();
        List<Long> ids = history();
        // VK logged in last, so it heads the list; KAKAO only needs to be present somewhere in it.
        assertEquals(vkId, (long) ids.get(0));
        assertTrue(ids.contains(kakaoId));

        Answer<Boolean> deleted = new Answer<>();
        api().deleteHistoryAccount(kakaoId, deleted);
        assertTrue(deleted.success());
        assertFalse(history().contains(kakaoId));

        AtomicReference<LatestUserInfo> latest = new AtomicReference<>();
        api().getLatestUserInfo(activity(), latest::set);
        idleUntil(() -> latest.get() != null);
        assertEquals(String.valueOf(vkId), latest.get().gameUserInfo.userId);
        // The latest info also carries the SDK open id, which must equal what getSdkOpenId gives
        // for the same app.
        assertEquals(api().getSdkOpenId(app()), latest.get().sdkOpenId);
    }

    /**
     * Shared by the history test: it maps the returned accounts to user ids and keeps the order
     * the SDK gave, which the first-entry check relies on.
     */
    static List<Long> history() throws InterruptedException {
        Answer<List<ExtraData>> history = new Answer<>();
        api().getHistoryAccount(history);
        return history.success().stream().map(ExtraData::getUserId).collect(Collectors.toList());
    }
}
