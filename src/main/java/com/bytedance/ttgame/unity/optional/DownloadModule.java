/*
 * Gives the game side access to the download service through string task IDs. obtainDownloadTask
 * builds a DownloadConfig from a JSON object, obtains a task from IDownloadService, and stores it
 * in mDownloadTaskMap under its id. It returns that id to the caller. The subscribe, unsubscribe,
 * start, pause, delete and throttle calls look the task up by that id, and log an error and return
 * when it is absent. So obtainDownloadTask must come first. Listener callbacks and queries use
 * addCommonParams to build their JSON payload.
 */
package com.bytedance.ttgame.unity.optional;

import android.text.TextUtils;

import com.bytedance.ttgame.module.download.api.DownloadConfig;
import com.bytedance.ttgame.module.download.api.DownloadStatusInfo;
import com.bytedance.ttgame.module.download.api.IDownloadListener;
import com.bytedance.ttgame.module.download.api.IDownloadService;
import com.bytedance.ttgame.module.download.api.IDownloadTask;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloader related J2C methods
 */
public class DownloadModule implements BaseModule {

    private static final String TAG = "DownloadModule";

    private static final String DOWNLOADER_EVENT = "downloader_event";

    private GameApplication mGameApplication;

    /**
     * Keys are String.valueOf(task.getId()), the same string handed back to the caller.
     * ConcurrentHashMap rejects null keys, so a null taskId throws NullPointerException in get
     * before any null check runs. Entries are added but never removed in this class, including
     * after delete.
     */
    private Map<String, IDownloadTask> mDownloadTaskMap = new ConcurrentHashMap<>();


    public DownloadModule(GameApplication gameApplication) {
        mGameApplication = gameApplication;
    }

    /**
     * Get a download task
     *
     * @param downloadConfig Download configuration information
     * @return Download task ID
     */
    @SuppressWarnings("unused")
    @UNBridgeMethod(callName = "downloader_obtainDownloadTask", sync = true)
    public String obtainDownloadTask(@UNBridgeParam(value = "configInfo") JSONObject downloadConfig) {
        // optString gives "" for missing keys, and optLong and optBoolean give 0 and false. Absent
        // fields therefore reach the builder as empty or zero values, not null.
        String url = downloadConfig.optString("URL");
        String fileName = downloadConfig.optString("fileName");
        String filePath = downloadConfig.optString("filePath");
        List<String> urlList = null;
        try {
            // urlLists is read as text holding a JSON array. For example, ["u1","","u2"] yields
            // the list [u1, u2], because empty entries are skipped.
            String stringUrlList = downloadConfig.optString("urlLists");
            if (!TextUtils.isEmpty(stringUrlList)) {
                JSONArray jsonArray = new JSONArray(stringUrlList);
                // An empty array leaves urlList null rather than an empty list.
                if (jsonArray.length() != 0) {
                    urlList = new ArrayList<>(jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String tempUrl = jsonArray.optString(i);
                        if (!TextUtils.isEmpty(tempUrl)) {
                            urlList.add(tempUrl);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // A malformed list is only printed. The task is still created, with a null URL list.
            e.printStackTrace();
        }
        String md5 = downloadConfig.optString("md5Value");
        long expectFileLength = downloadConfig.optLong("expectFileLength");
        boolean preCheckFileLength = downloadConfig.optBoolean("preCheckFileLength");
        boolean onlyWifi = downloadConfig.optBoolean("onlyWifi");
        long throttleNetSpeed = downloadConfig.optLong("throttleNetSpeed");
        String taskKey = downloadConfig.optString("taskKey");
        // The builder needs the current Activity alongside the primary URL.
        DownloadConfig config = new DownloadConfig.Builder(mGameApplication.getCurrentActivity(), url)
                .setFileName(fileName)
                .setFilePath(filePath)
                .setUrlList(urlList)
                .setMD5(md5)
                .setExpectFileLength(expectFileLength)
                .setPreCheckFileLength(preCheckFileLength)
                .setOnlyWifi(onlyWifi)
                .setThrottleNetSpeed(throttleNetSpeed)
                .setTaskKey(taskKey)
                .build();
        IDownloadTask downloadTask = ComponentsHelper.getComponent(IDownloadService.class).obtainDownloadTask(config);
        String taskId = String.valueOf(downloadTask.getId());
        // Obtaining a task whose id is already present replaces the earlier map entry.
        mDownloadTaskMap.put(taskId, downloadTask);
        return taskId;
    }

    /**
     * Subscribe the task information
     *
     * @param taskId Download task ID
     */
    @SuppressWarnings("unused")
    @UNBridgeMethod(callName = "downloader_subscribe")
    public void subscribe(@UNBridgeParam(value = "taskId") final String taskId) {
        IDownloadTask downloadTask = mDownloadTaskMap.get(taskId);
        if (downloadTask == null) {
            SdkLog.e(TAG, "DownloadModule: subscribe failed, downloadTask is null");
            return;
        }
        // The event name is registered on every subscribe call, and all tasks share this one name.
        // Receivers tell tasks apart by the "taskId" field.
        UNBridge.registerEvent(DOWNLOADER_EVENT);
        // This single object is reused by every callback of this subscription. Each callback
        // rewrites the common keys through addCommonParams before sending, so the payload reflects
        // the latest callback.
        final JSONObject jsonObject = new JSONObject();
        downloadTask.subscribe(new IDownloadListener() {
            @Override
            public void onSuccess(@NotNull DownloadStatusInfo downloadStatusInfo) {
                try {
                    addCommonParams(jsonObject, downloadStatusInfo, taskId, "onSuccess");
                    // On success the payload reports progress 1.0, and downloadedSize equals
                    // totalSize. For example, a total of 2048 sends downloadedSize 2048 whatever
                    // the status reported as downloaded.
                    jsonObject.put("progress", 1d);
                    jsonObject.put("downloadedSize", downloadStatusInfo.getTotalSize());
                    UNBridge.sendEvent(DOWNLOADER_EVENT, jsonObject);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart(@NotNull DownloadStatusInfo downloadStatusInfo) {
                try {
                    addCommonParams(jsonObject, downloadStatusInfo, taskId, "onStart");
                    UNBridge.sendEvent(DOWNLOADER_EVENT, jsonObject);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(@NotNull DownloadStatusInfo downloadStatusInfo) {
                try {
                    addCommonParams(jsonObject, downloadStatusInfo, taskId, "onProgress");
                    UNBridge.sendEvent(DOWNLOADER_EVENT, jsonObject);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPause(@NotNull DownloadStatusInfo downloadStatusInfo) {
                try {
                    addCommonParams(jsonObject, downloadStatusInfo, taskId, "onPause");
                    UNBridge.sendEvent(DOWNLOADER_EVENT, jsonObject);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(@NotNull DownloadStatusInfo downloadStatusInfo) {
                try {
                    addCommonParams(jsonObject, downloadStatusInfo, taskId, "onFailed");
                    UNBridge.sendEvent(DOWNLOADER_EVENT, jsonObject);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDelete(@NotNull DownloadStatusInfo downloadStatusInfo) {
                try {
                    addCommonParams(jsonObject, downloadStatusInfo, taskId, "onDelete");
                    UNBridge.sendEvent(DOWNLOADER_EVENT, jsonObject);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unsubscribe the task information
     *
     * @param taskId Download task ID
     */
    @SuppressWarnings("unused")
    @UNBridgeMethod(callName = "downloader_unSubscribe")
    public void unSubscribe(@UNBridgeParam(value = "taskId") String taskId) {
        IDownloadTask downloadTask = mDownloadTaskMap.get(taskId);
        if (downloadTask == null) {
            SdkLog.e(TAG, "DownloadModule: unSubscribe failed, downloadTask is null");
            return;
        }
        // The task's unSubscribe takes no listener argument. This method only forwards the call
        // and keeps nothing to clean up.
        downloadTask.unSubscribe();
    }

    /**
     * Begin download
     *
     * @param taskId Download task ID
     */
    @SuppressWarnings("unused")
    @UNBridgeMethod(callName = "downloader_start")
    public void startDownload(@UNBridgeParam(value = "taskId") String taskId) {
        IDownloadTask downloadTask = mDownloadTaskMap.get(taskId);
        if (downloadTask == null) {
            SdkLog.e(TAG, "DownloadModule: startDownload failed, downloadTask is null");
            return;
        }
        // Progress and results of the start reach the game side only if a subscription was made.
        // The call itself returns nothing.
        downloadTask.start();
    }

    /**
     * Pause the current download
     *
     * @param taskId Download task ID
     */
    @SuppressWarnings("unused")
    @UNBridgeMethod(callName = "downloader_pause")
    public void pauseDownload(@UNBridgeParam(value = "taskId") String taskId) {
        IDownloadTask downloadTask = mDownloadTaskMap.get(taskId);
        if (downloadTask == null) {
            SdkLog.e(TAG, "DownloadModule: pauseDownload failed, downloadTask is null");
            return;
        }
        downloadTask.pause();
    }

    /**
     * Delete the current download
     *
     * @param taskId Download task ID
     * @param deleteFile Whether to delete the corresponding file
     */
    @SuppressWarnings("unused")
    @UNBridgeMethod(callName = "downloader_delete")
    public void deleteDownload(@UNBridgeParam(value = "taskId") String taskId, @UNBridgeParam(value = "deleteFile") boolean deleteFile) {
        IDownloadTask downloadTask = mDownloadTaskMap.get(taskId);
        if (downloadTask == null) {
            SdkLog.e(TAG, "DownloadModule: deleteDownload failed, downloadTask is null");
            return;
        }
        // deleteFile decides whether the downloaded file is removed as well. The task stays in the
        // map, so later calls with this id still find it.
        downloadTask.delete(deleteFile);
    }

    /**
     * Query download information synchronously
     *
     * @param taskId Download task ID
     */
    @SuppressWarnings("unused")
    @UNBridgeMethod(callName = "downloader_queryDownloadInfo", sync = true)
    public String queryDownloadInfo(@UNBridgeParam(value = "taskId") final String taskId) {
        // For an unknown id, or a task that returns no status, addCommonParams returns early and
        // the caller receives "{}".
        JSONObject jsonObject = new JSONObject();
        try {
            IDownloadTask downloadTask = mDownloadTaskMap.get(taskId);
            DownloadStatusInfo downloadStatusInfo = null;
            if (downloadTask != null) {
                downloadStatusInfo = downloadTask.queryDownloadInfo();
            }
            // The eventName "onQuery" marks this payload as a query answer rather than a listener
            // event.
            addCommonParams(jsonObject, downloadStatusInfo, taskId, "onQuery");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Set the maximum number of concurrent downloads
     *
     * @param maxTaskCount Maximum number of concurrent downloads
     */
    @SuppressWarnings("unused")
    @UNBridgeMethod(callName = "downloader_setDownloadingTaskCountMax")
    public void setDownloadTaskCountMax(@UNBridgeParam(value = "maxTaskCount") int maxTaskCount) {
        // The value is forwarded unchanged, with no range check in this module.
        ComponentsHelper.getComponent(IDownloadService.class).setDownlodingTaskCountMax(maxTaskCount);
    }

    /**
     * Obtain the maximum number of concurrent downloads
     *
     * @return Maximum number of concurrent downloads
     */
    @SuppressWarnings("unused")
    @UNBridgeMethod(callName = "downloader_getDownloadingTaskCountMax", sync = true)
    public int getDownloadTaskCountMax() {
        // A synchronous call that returns the service's current limit directly to the caller.
        return ComponentsHelper.getComponent(IDownloadService.class).getDownlodingTaskCountMax();
    }

    /**
     * Set network speed limit for single task
     *
     * @param throttleNetSpeed Network speed limit
     * @param taskId Download task ID
     */
    @SuppressWarnings("unused")
    @UNBridgeMethod(callName = "downloader_setThrottleNetSpeed")
    public void setThrottleNetSpeed(@UNBridgeParam(value = "taskId")String taskId, @UNBridgeParam(value = "throttleNetSpeed") long throttleNetSpeed) {
        IDownloadTask downloadTask = mDownloadTaskMap.get(taskId);
        if (downloadTask == null) {
            SdkLog.e(TAG, "DownloadModule: setThrottleNetSpeed failed, downloadTask is null");
            return;
        }
        // Applies to this one task only, separately from the throttleNetSpeed given in the config
        // when the task was obtained.
        downloadTask.setThrottleNetSpeed(throttleNetSpeed);
    }

    /**
     * Add common params for return data packaging
     *
     * @param jsonObject json object
     * @param downloadStatusInfo download status info
     * @param taskId Download task ID
     * @param eventName event name
     * @throws JSONException json exception
     */
    private void addCommonParams(JSONObject jsonObject, DownloadStatusInfo downloadStatusInfo, String taskId, String eventName) throws JSONException {
        // A null status leaves the object untouched, so callers send or return whatever it already
        // holds.
        if (jsonObject == null || downloadStatusInfo == null) {
            return;
        }
        jsonObject.put("url", downloadStatusInfo.getUrl());
        jsonObject.put("currentUrl", downloadStatusInfo.getCurrentUrl());
        jsonObject.put("statusCode", downloadStatusInfo.getStatus());
        // "statusCode" carries the task status, and "code" and "message" carry the error code and
        // text.
        jsonObject.put("code", downloadStatusInfo.getErrorCode());
        jsonObject.put("message", downloadStatusInfo.getErrorMsg());
        jsonObject.put("downloadedFilePath", downloadStatusInfo.getFilePath());
        jsonObject.put("inputFileName", downloadStatusInfo.getFileName());
        jsonObject.put("downloadedSize", downloadStatusInfo.getDownloadedSize());
        jsonObject.put("totalSize", downloadStatusInfo.getTotalSize());
        jsonObject.put("progress", downloadStatusInfo.getProgress());
        jsonObject.put("taskId", taskId);
        jsonObject.put("eventName", eventName);

        // The extra error fields are nested, giving a payload like {"code":…,
        // "detailErrorInfo":{"errorCode":…, "errorMsg":…}} next to the top-level code.
        JSONObject detailErrorInfo = new JSONObject();
        detailErrorInfo.put("errorCode", downloadStatusInfo.getExtraErrorCode());
        detailErrorInfo.put("errorMsg", downloadStatusInfo.getExtraErrorMsg());
        jsonObject.put("detailErrorInfo", detailErrorInfo);
    }
}
