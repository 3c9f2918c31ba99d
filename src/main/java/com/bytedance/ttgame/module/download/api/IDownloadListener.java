/*
 * Callbacks that a task's subscribed listener receives, each given a DownloadStatusInfo snapshot
 * of the task at that moment.
 */
package com.bytedance.ttgame.module.download.api;

public interface IDownloadListener {
    void onStart(DownloadStatusInfo info);

    void onProgress(DownloadStatusInfo info);

    void onPause(DownloadStatusInfo info);

    void onSuccess(DownloadStatusInfo info);

    void onFailed(DownloadStatusInfo info);

    void onDelete(DownloadStatusInfo info);
}
