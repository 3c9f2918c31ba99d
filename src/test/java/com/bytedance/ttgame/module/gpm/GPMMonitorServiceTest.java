/*
 * Logs scene events and a memory reading through the monitor service, then checks two effects. The
 * crash report's scene tag follows the scene's start and end. Each call uploads one "log
 * game_scene" line to the debug_monitor log, whose JSON is parsed in order.
 */
package com.bytedance.ttgame.module.gpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.crash.CrashServiceTest;
import com.bytedance.ttgame.module.gpm.api.IGPMMonitorService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import testsupport.StartedSdkTest;

public class GPMMonitorServiceTest extends StartedSdkTest {
    @Test
    public void sceneEventsAndMemoryReadingsAreUploadedAndTagTheCrashReports() throws Exception {
        awaitInit();
        IGPMMonitorService gpm = ModuleManager.INSTANCE.getService(IGPMMonitorService.class);
        gpm.logSceneEvent("battle", "start");
        crash();
        // While "battle" is started the crash report carries it as the scene; after its end event
        // the tag is empty.
        assertEquals("battle", CrashServiceTest.lastCrashReport().getJSONObject("tags").getString("scene"));
        gpm.logMemoryUsage();
        gpm.logSceneEvent("battle", "end");
        crash();
        assertEquals("", CrashServiceTest.lastCrashReport().getJSONObject("tags").getString("scene"));

        List<JSONObject> uploads = new ArrayList<>();
        // Keeps only upload lines, cutting the prefix to leave the JSON.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("debug_monitor")) {
            if (item.msg.startsWith("log game_scene ")) {
                uploads.add(new JSONObject(item.msg.substring("log game_scene ".length())));
            }
        }
        // Three uploads, in order: start, the memory reading and end; the memory reading carries
        // the current scene "battle" and a positive ram_kb.
        assertEquals(3, uploads.size());
        assertEquals("start", uploads.get(0).getString("event"));
        assertEquals(1234, uploads.get(0).getInt("aid"));
        assertEquals("AMERICAN", uploads.get(0).getString("region"));
        assertEquals("battle", uploads.get(1).getString("scene"));
        assertTrue(uploads.get(1).getInt("ram_kb") > 0);
        assertEquals("end", uploads.get(2).getString("event"));

        // A null scene name is refused with IllegalArgumentException rather than uploaded.
        assertThrows(IllegalArgumentException.class, () -> gpm.logSceneEvent(null, "start"));
    }

    /**
     * Unnamed thread crash; join waits so the report is in the log before it is read.
     */
    private static void crash() throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("crash");
        });
        thread.start();
        thread.join();
    }
}
