package com.bytedance.ttgame.unity.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.module.download.DownloadService;
import com.bytedance.ttgame.module.download.api.DownloadStatusInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;

public class DownloadModuleTest extends UnityBridgeTest {
    /**
     * A size of 100000 with a throttle of 20000 keeps the first run in progress long enough to
     * pause it before it finishes.
     */
    private static final String URL = "http://127.0.0.1:18080/download/file?name=pack&size=100000";

    @Test
    public void aTaskDownloadsPausesResumesAndIsDeletedWithItsFile() throws Exception {
        File file = new File(app().getCacheDir(), "dl/pack.json");
        String taskId = (String) call("downloader_obtainDownloadTask", "configInfo", new JSONObject().put("URL", URL)
                .put("fileName", "pack.json").put("filePath", file.getParent()).put("throttleNetSpeed", 20000));
        // Subscribing before start ensures onProgress and the later events are delivered.
        call("downloader_subscribe", "taskId", taskId);
        call("downloader_start", "taskId", taskId);
        await("downloader_event", "eventName", "onProgress");
        call("downloader_pause", "taskId", taskId);
        await("downloader_event", "eventName", "onPause");
        JSONObject info = new JSONObject((String) call("downloader_queryDownloadInfo", "taskId", taskId));
        assertEquals(DownloadStatusInfo.STATUS_PAUSED, info.getInt("statusCode"));
        // The task paused partway, so less than the total size has been downloaded.
        assertTrue(info.getLong("downloadedSize") < info.getLong("totalSize"));

        // Clearing the throttle to 0 before restarting lets the rest of the file finish. onSuccess
        // then reports the final path, a size equal to the file on disk, and progress 1.0.
        call("downloader_setThrottleNetSpeed", "taskId", taskId, "throttleNetSpeed", 0);
        call("downloader_start", "taskId", taskId);
        JSONObject done = await("downloader_event", "eventName", "onSuccess");
        assertEquals(file.getPath(), done.getString("downloadedFilePath"));
        assertEquals(file.length(), done.getLong("totalSize"));
        assertEquals(1.0, done.getDouble("progress"), 0);

        call("downloader_setDownloadingTaskCountMax", "maxTaskCount", 5);
        assertEquals(5, call("downloader_getDownloadingTaskCountMax"));
        // With deleteFile true, the downloaded file is removed together with the task.
        call("downloader_delete", "taskId", taskId, "deleteFile", true);
        await("downloader_event", "eventName", "onDelete");
        assertFalse(file.exists());
    }

    @Test
    public void aFileWhoseMd5DiffersFailsAndIsNotKept() throws Exception {
        File file = new File(app().getCacheDir(), "dl/bad.json");
        String taskId = (String) call("downloader_obtainDownloadTask", "configInfo", new JSONObject().put("URL", URL)
                .put("fileName", "bad.json").put("filePath", file.getParent()).put("md5Value", "0123456789abcdef0123456789abcdef"));
        call("downloader_subscribe", "taskId", taskId);
        call("downloader_start", "taskId", taskId);
        assertEquals(DownloadService.ERROR_MD5, await("downloader_event", "eventName", "onFailed").getInt("code"));
        assertFalse(file.exists());
    }

    @Test
    public void aFailedUrlFallsBackToTheNextAndLeavesNoErrorBehind() throws Exception {
        File file = new File(app().getCacheDir(), "dl/mirror.json");
        // The main URL points at a missing path, and urlLists supplies URL as the next address to
        // try.
        String taskId = (String) call("downloader_obtainDownloadTask", "configInfo", new JSONObject()
                .put("URL", "http://127.0.0.1:18080/download/missing").put("urlLists", new JSONArray().put(URL))
                .put("fileName", "mirror.json").put("filePath", file.getParent()));
        call("downloader_subscribe", "taskId", taskId);
        call("downloader_start", "taskId", taskId);
        JSONObject done = await("downloader_event", "eventName", "onSuccess");
        // Success reports the fallback as currentUrl, and detailErrorInfo shows code 0 with an
        // empty message, so the first failure is not carried over.
        assertEquals(URL, done.getString("currentUrl"));
        assertEquals(0, done.getJSONObject("detailErrorInfo").getInt("errorCode"));
        assertEquals("", done.getJSONObject("detailErrorInfo").getString("errorMsg"));
    }
}
