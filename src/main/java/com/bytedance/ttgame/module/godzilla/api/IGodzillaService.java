/*
 * Service contract through which crash protection is switched on.
 */
package com.bytedance.ttgame.module.godzilla.api;

import com.bytedance.ttgame.framework.module.spi.IService;

public interface IGodzillaService extends IService {
    /** Starts crash protection. */
    void start();
}
