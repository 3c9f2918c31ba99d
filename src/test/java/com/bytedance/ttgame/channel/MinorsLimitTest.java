/*
 * Sets and reads minors' limits for one country and server on behalf of the logged-in guest; every
 * call answers through a Limit, and await idles until one of its callbacks has fired.
 */
package com.bytedance.ttgame.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;

import org.junit.Test;

/** The minors' limits of the logged-in player. */
public class MinorsLimitTest extends AccountTest {
    /**
     * answered is written after data or code, so once await sees it the stored value is already
     * there.
     */
    static class Limit implements IMinorsCallback {
        volatile boolean answered;
        volatile String data;
        volatile int code;

        @Override
        public void onSuccess(String data) {
            this.data = data;
            answered = true;
        }

        @Override
        public void onFailed(int code, String message) {
            this.code = code;
            answered = true;
        }

        Limit await() throws InterruptedException {
            idleUntil(() -> answered);
            return this;
        }
    }

    @Test
    public void aLimitIsKeptForThePlayerOnACountrysServerAndNeedsALogin() throws Exception {
        awaitInit();
        login(GUEST);
        Limit set = new Limit();
        api().setMinorLimit("JP", "server-1", "{\"pay_limit\":5000}", set);
        // A set call succeeds with code 0 and carries no data.
        assertEquals(0, set.await().code);
        assertNull(set.data);
        Limit get = new Limit();
        api().getMinorLimit("JP", "server-1", get);
        assertEquals("{\"pay_limit\":5000}", get.await().data);
        Limit other = new Limit();
        api().getMinorLimit("JP", "server-2", other);
        // A server with no stored limit answers success with an empty string, not a failure.
        assertEquals("", other.await().data);

        logout();
        Limit refused = new Limit();
        api().getMinorLimit("JP", "server-1", refused);
        // Without a login the read fails with -1003.
        assertEquals(-1003, refused.await().code);
    }
}
