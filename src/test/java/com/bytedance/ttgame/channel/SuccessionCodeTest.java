/*
 * Runs the succession-code flow end to end against the local game server. A logged-in user creates
 * a code, queries it and changes it; after logging out, the test logs in with the old code and
 * then the new one. The create handler is wrapped to count requests, so a first create whose
 * answer is dropped can be waited on before the second is sent. A changed code keeps its
 * succession_id but gets a new code string. The old code fails with -1203, and the new one moves
 * the original user only once.
 */
package com.bytedance.ttgame.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

/** Succession (account transfer) codes. */
public class SuccessionCodeTest extends AccountTest {
    /**
     * Path of the create request, used both to look up the server's handler and to install the
     * counting wrapper in its place.
     */
    private static final String CREATE = "/gsdk/account/passport/succession/create";

    @Test
    public void aSuccessionCodeMovesTheAccountOnceAndAChangedCodeReplacesTheOldOne() throws Exception {
        awaitInit();
        long userId = login(GOOGLE).data.getExtraData().getUserId();
        // No one waits for this code: the answer goes nowhere. It reaches the server before the next one.
        AtomicInteger creates = new AtomicInteger();
        // The existing handler is kept so the wrapper can delegate to it; the count rises only
        // after the real reply has been built.
        GameServer.Handler create = GameServer.handler("POST", CREATE);
        GameServer.handle("POST", CREATE, request -> {
            JSONObject reply = create.handle(request);
            creates.incrementAndGet();
            return reply;
        });
        api().createSuccessionCode("identity-verified", null);
        // Waiting for a count of one ensures the dropped create has been handled before the
        // awaited create is sent.
        idleUntil(() -> creates.get() == 1);
        Answer<SuccessionCodeResult> created = new Answer<>();
        api().createSuccessionCode("identity-verified", created);
        SuccessionCodeInfo first = created.success().data;
        Answer<SuccessionCodeResult> queried = new Answer<>();
        api().querySuccessionCode(queried);
        assertEquals(first.succession_code, queried.success().data.succession_code);
        Answer<SuccessionCodeResult> changed = new Answer<>();
        api().changeSuccessionCode(activity(), "identity-verified", changed);
        SuccessionCodeInfo code = changed.success().data;
        // Changing the code keeps the same succession record, so the ids match while the code
        // strings differ.
        assertEquals(first.succession_id, code.succession_id);
        assertNotEquals(first.succession_code, code.succession_code);

        logout();
        Answer<UserInfoResult> old = new Answer<>();
        api().loginNoUIWithSuccessionCode(activity(), first, old);
        // The replaced code is refused with the same code that a reused code gets.
        assertEquals(-1203, old.failure().code);
        Answer<UserInfoResult> moved = new Answer<>();
        api().loginNoUIWithSuccessionCode(activity(), code, moved);
        assertEquals(userId, moved.success().data.getExtraData().getUserId());
        Answer<UserInfoResult> again = new Answer<>();
        api().loginNoUIWithSuccessionCode(activity(), code, again);
        assertEquals(-1203, again.failure().code);
    }
}
