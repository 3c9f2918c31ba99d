package com.bytedance.ttgame.module.monitor.api;

import com.bytedance.ttgame.framework.module.spi.IService;

public interface IMonitorService extends IService {
    /** Starts timing the launch. */
    void startTrace();

    /** Ends the launch timing at the named page. */
    void endTrace(String mode, String page, long delay);
}
