/*
 * Writes user rows through the database service's DAOs and reads them back two ways:
 * loadFusionUserInfoDao returns rows as stored, with the marked fields scrambled and the encrypted
 * flag set, while getFusionUserInfoDao returns them readable with the flag cleared. All the work
 * runs as one task on a single-thread executor, and get() carries any failed assertion from that
 * thread back into the test.
 */
package com.bytedance.ttgame.module.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.database.api.FusionUserInfoData;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import org.junit.Test;

import java.util.concurrent.Executors;

import testsupport.StartedSdkTest;

public class DatabaseServiceTest extends StartedSdkTest {
    @Test
    public void markedFieldsAreStoredEncryptedOnceAndReadBackPlain() throws Exception {
        awaitInit();
        IDatabaseService db = ModuleManager.INSTANCE.getService(IDatabaseService.class);
        // Room refuses the main thread, as the SDK's callers do their reads off it.
        Executors.newSingleThreadExecutor().submit(() -> {
            FusionUserInfoData user = new FusionUserInfoData();
            user.channelUserId = "google-42";
            user.sdkOpenId = "open-42";
            user.accessToken = "token-42";
            db.getFusionUserInfoDao().insert(user);
            FusionUserInfoData stored = db.loadFusionUserInfoDao().getFusionUserInfo("google-42").get(0);
            // Straight after insert, the stored row has the flag set and neither the open id nor
            // the token matches what was written.
            assertTrue(stored.encrypted);
            assertNotEquals("open-42", stored.sdkOpenId);
            assertNotEquals("token-42", stored.accessToken);
            FusionUserInfoData read = db.getFusionUserInfoDao().getFusionUserInfo("google-42").get(0);
            assertEquals("open-42", read.sdkOpenId);
            assertEquals("token-42", read.accessToken);
            assertFalse(read.encrypted);

            // The same object written again is already marked: it is not encrypted a second time.
            db.getFusionUserInfoDao().insert(user);
            // Reading back the plain open id after the second insert shows the stored value still
            // decodes in one pass.
            assertEquals("open-42", db.getFusionUserInfoDao().getFusionUserInfo("google-42").get(0).sdkOpenId);

            // The account table is checked only for the user id and token coming back as written,
            // through getHistoryAccountByThread.
            UserInfoData account = new UserInfoData();
            account.userId = 7;
            account.token = "user-token";
            db.getUserInfoDao().insert(account);
            UserInfoData history = db.getUserInfoDao().getHistoryAccountByThread().get(0);
            assertEquals(7, history.userId);
            assertEquals("user-token", history.token);
            // Returning a value makes the lambda a Callable; get() blocks until it ends and
            // rethrows a failure wrapped in an ExecutionException.
            return null;
        }).get();
    }
}
