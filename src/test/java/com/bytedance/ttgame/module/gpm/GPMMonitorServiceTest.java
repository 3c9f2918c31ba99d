package com.bytedance.ttgame.module.gpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.crash.CrashServiceTest;
import com.bytedance.ttgame.module.gpm.api.IGPMMonitorService;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import testsupport.StartedSdkTest;
import timber.log.Timber;

public class GPMMonitorServiceTest extends StartedSdkTest {
    @Test
    public void sceneEventsAndMemoryReadingsAreUploadedAndTagTheCrashReports() throws Exception {
        awaitInit();
        // The monitor logs at info level, which the release log leaves out: listen to it here.
        List<JSONObject> uploads = new CopyOnWriteArrayList<>();
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                if ("debug_monitor".equals(tag) && message.startsWith("log game_scene ")) {
                    try {
                        uploads.add(new JSONObject(message.substring("log game_scene ".length())));
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }
            }
        });
        IGPMMonitorService gpm = ModuleManager.INSTANCE.getService(IGPMMonitorService.class);
        gpm.logSceneEvent("battle", "start");
        crash();
        assertEquals("battle", CrashServiceTest.lastCrashReport().getJSONObject("tags").getString("scene"));
        gpm.logMemoryUsage();
        gpm.logSceneEvent("battle", "end");
        crash();
        assertEquals("", CrashServiceTest.lastCrashReport().getJSONObject("tags").getString("scene"));

        assertEquals(3, uploads.size());
        assertEquals("start", uploads.get(0).getString("event"));
        assertEquals(1234, uploads.get(0).getInt("aid"));
        assertEquals("AMERICAN", uploads.get(0).getString("region"));
        assertEquals("battle", uploads.get(1).getString("scene"));
        assertTrue(uploads.get(1).getInt("ram_kb") > 0);
        assertEquals("end", uploads.get(2).getString("event"));

        assertThrows(IllegalArgumentException.class, () -> gpm.logSceneEvent(null, "start"));
    }

    private static void crash() throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("crash");
        });
        thread.start();
        thread.join();
    }
}
