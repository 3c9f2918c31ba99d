/*
 * Tests two AccountLoader server calls: real-name verification of the logged-in player, and
 * exchange of an account token for its SDK user. Verification is checked for a rejected id number
 * (-1006), for an accepted one whose verified flag shows on the next login, and for a stopped
 * server (-3000). The exchange is checked for a good token, which restores the open id after
 * logout, and a bad token (-1002), which leaves the open id empty. It is also checked for a
 * handler that throws, which gives -1. Each change to the server is undone in a finally block so
 * later tests see the normal server.
 */
package com.bytedance.ttgame.channel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.channel.AccountTest;
import com.bytedance.ttgame.rocketapi.account.ExchangeTokenResponse;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;

import gameserver.GameServer;

import org.junit.Test;

/** Real-name verification and the token exchange of AccountLoader. */
public class AccountLoaderTest extends AccountTest {
    @Test
    public void theServerVerifiesTheRealNameOfTheLoggedInPlayer() throws Exception {
        awaitInit();
        assertFalse(json(login(KAKAO).data.getExtraData()).get("verified").getAsBoolean());
        Answer<UserInfoResult> invalid = new Answer<>();
        new AccountLoader().realNameVerify(app(), "Taro Yamada", "123", invalid);
        assertEquals(-1006, invalid.failure().code);
        Answer<UserInfoResult> verified = new Answer<>();
        new AccountLoader().realNameVerify(app(), "Taro Yamada", "11010119900101123X", verified);
        assertEquals(0, verified.success().code);
        // Logging in again is how the flag is read back; the first login reported it false.
        assertTrue(json(login(KAKAO).data.getExtraData()).get("verified").getAsBoolean());

        // With the server stopped the request cannot reach it; the restart in finally reuses the
        // port the other tests' URLs point at.
        GameServer.stop();
        try {
            Answer<UserInfoResult> offline = new Answer<>();
            new AccountLoader().realNameVerify(app(), "Taro Yamada", "11010119900101123X", offline);
            assertEquals(-3000, offline.failure().code);
        } finally {
            GameServer.start(18080);
        }
    }

    @Test
    public void anAccountTokenIsExchangedForItsSdkUser() throws Exception {
        awaitInit();
        String token = json(login(LINE).data.getExtraData()).get("token").getAsString();
        String openId = api().getSdkOpenId(app());
        logout();
        Answer<ExchangeTokenResponse> exchanged = new Answer<>();
        new AccountLoader().exchangeAccessToken(token, exchanged);
        assertEquals(openId, exchanged.success().data.sdkOpenId);
        // The exchange sets the SDK open id again even though the user had logged out.
        assertEquals(openId, api().getSdkOpenId(app()));
        Answer<ExchangeTokenResponse> refused = new Answer<>();
        new AccountLoader().exchangeAccessToken("not-a-token", refused);
        assertEquals(-1002, refused.failure().code);
        // A refused exchange leaves the open id as the empty string rather than the earlier value.
        assertEquals("", api().getSdkOpenId(app()));

        // The real handler is saved so the finally block can put it back.
        GameServer.Handler exchange = GameServer.handler("POST", "/gsdk/account/exchange_token");
        GameServer.handle("POST", "/gsdk/account/exchange_token", request -> {
            // A handler that throws makes the server fail the request; the loader's answer then
            // carries -1.
            throw new IllegalStateException("token store is down");
        });
        try {
            Answer<ExchangeTokenResponse> bodiless = new Answer<>();
            new AccountLoader().exchangeAccessToken(token, bodiless);
            assertEquals(-1, bodiless.failure().code);
        } finally {
            GameServer.handle("POST", "/gsdk/account/exchange_token", exchange);
        }
    }
}
