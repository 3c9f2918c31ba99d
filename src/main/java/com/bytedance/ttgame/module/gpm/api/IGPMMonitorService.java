package com.bytedance.ttgame.module.gpm.api;

import com.bytedance.ttgame.framework.module.spi.IService;

public interface IGPMMonitorService extends IService {

    /**
     * Logs an event for the given scene.
     * @param scene scene name
     * @param event event name
     */
    void logSceneEvent(String scene, String event);

    /**
     * Records the current memory usage through the performance monitor.
     */
    void logMemoryUsage();
}
