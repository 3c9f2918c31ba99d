package com.bytedance.ttgame.module.download.api;

import com.bytedance.ttgame.framework.module.spi.IService;

/**
 * File downloads: a task per config (the same task again for the same task key), run at most
 * "downloading task count max" at a time.
 */
public interface IDownloadService extends IService {
    IDownloadTask obtainDownloadTask(DownloadConfig config);

    void setDownlodingTaskCountMax(int max);

    int getDownlodingTaskCountMax();
}
