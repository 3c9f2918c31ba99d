package com.bytedance.ttgame.module.crash.api;

import com.bytedance.ttgame.framework.module.spi.IService;

public interface ICrashService extends IService {
    /** Tags later crash reports with the game scene; empty when no scene is running. */
    void addSceneTag(String scene);
}
