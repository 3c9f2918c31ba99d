package com.bytedance.ttgame.module.abtest.api;

import com.bytedance.ttgame.framework.module.spi.IService;

public interface IABTestService extends IService {
    /** The value of an experiment for this user, or its registered default. */
    String getExperimentValue(String key);

    /** Declares an experiment the game reads, with the value to use until the server gives one. */
    void registerExperiment(String key, String desc, String owner, String defaultValue);
}
