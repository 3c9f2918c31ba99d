/*
 * Checks that a crash on a plain thread yields a crash-SDK report carrying the device, install and
 * session ids and the scene tag set beforehand; other tests reuse lastCrashReport to read the
 * newest report from the log.
 */
package com.bytedance.ttgame.module.crash;

import static org.junit.Assert.assertEquals;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.crash.api.ICrashService;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.ss.android.common.applog.TeaAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import testsupport.StartedSdkTest;

public class CrashServiceTest extends StartedSdkTest {
    @Test
    public void crashReportsCarryTheCommonParamsAndTheSceneTag() throws Exception {
        awaitInit();
        ModuleManager.INSTANCE.getService(ICrashService.class).addSceneTag("lobby");
        // An uncaught exception on a named thread is the crash; join waits so the report is logged
        // before it is read.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("crash in the lobby");
        }, "game-logic");
        thread.start();
        thread.join();

        JSONObject report = lastCrashReport();
        assertEquals(TeaAgent.getServerDeviceId(), report.getString("device_id"));
        assertEquals(TeaAgent.getInstallId(), report.getJSONObject("common_params").getString("iid"));
        assertEquals(SdkCoreData.getInstance().getSessionValue(), report.getString("session"));
        assertEquals("lobby", report.getJSONObject("tags").getString("scene"));
        // The report names the thread that died, here the one built above.
        assertEquals("game-logic", report.getString("thread"));
        // Nobody has logged in: no user id, and no failure for the want of one.
        assertEquals(0, report.getLong("user_id"));
    }

    /** The last report the crash SDK wrote. */
    public static JSONObject lastCrashReport() throws Exception {
        // Reports are read from the Robolectric log under the tag "CrashSdk"; the JSON starts at
        // the first brace of the newest message, so any prefix is dropped, and with no report
        // logged get(-1) throws.
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("CrashSdk");
        String last = reports.get(reports.size() - 1).msg;
        return new JSONObject(last.substring(last.indexOf('{')));
    }
}
