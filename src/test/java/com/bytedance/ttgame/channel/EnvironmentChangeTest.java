/*
 * Simulates the first start after sandbox runs: AfterSandboxApplication sets is_sandbox_last and
 * stores account 42 before the SDK starts. The test then expects the account history to empty, a
 * delete of account 42 to answer false, and the flag to read false.
 */
package com.bytedance.ttgame.channel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.unity.plugin.GameApplication;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The stored accounts go when the game starts on another server than the last time. */
public class EnvironmentChangeTest extends AccountTest {
    /** The game's first start on the production server after starts on the sandbox, with an account from then. */
    public static class AfterSandboxApplication extends GameApplication {
        /**
         * attachBaseContext runs before the application's onCreate, so the flag and the stored
         * account exist by the time startup reads them.
         */
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            getSharedPreferences("shared_prefs_doraemon", MODE_PRIVATE).edit().putBoolean("is_sandbox_last", true).commit();
            UserInfoData account = new UserInfoData();
            account.userId = 42;
            account.token = "sandbox-token";
            // The insert runs on its own thread and attachBaseContext waits for it with join, so
            // the row is in the database before startup goes on; an interrupt aborts the start
            // with an IllegalStateException.
            Thread insert = new Thread(() -> ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao().insert(account));
            insert.start();
            try {
                insert.join();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    @Config(application = AfterSandboxApplication.class)
    public void accountsOfTheSandboxAreWipedAtTheFirstProductionStart() throws Exception {
        awaitInit();
        // The wipe may finish after init, so history is polled up to 50 times at 100 ms, about
        // five seconds, before the final check.
        for (int i = 0; i < 50 && !SwitchAndHistoryTest.history().isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(SwitchAndHistoryTest.history().isEmpty());
        Answer<Boolean> deleted = new Answer<>();
        api().deleteHistoryAccount(42, deleted);
        // Account 42 is no longer there, so the delete answers false through failure().
        assertFalse(deleted.failure());
        assertFalse(app().getSharedPreferences("shared_prefs_doraemon", Context.MODE_PRIVATE).getBoolean("is_sandbox_last", true));
    }
}
