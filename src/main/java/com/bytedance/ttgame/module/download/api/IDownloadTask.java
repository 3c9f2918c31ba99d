package com.bytedance.ttgame.module.download.api;

public interface IDownloadTask {
    int getId();

    /** One listener a task; a new one replaces the last. */
    void subscribe(IDownloadListener listener);

    void unSubscribe();

    void start();

    void pause();

    void delete(boolean deleteFile);

    DownloadStatusInfo queryDownloadInfo();

    /** Bytes a second; 0 for no limit. */
    void setThrottleNetSpeed(long throttleNetSpeed);
}
