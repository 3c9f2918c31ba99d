package com.bytedance.ttgame.unity.plugin;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;

/**
 * The bridge modules' way to the SDK's services, through ModuleManager.
 */
public class ComponentsHelper {
    public static <T> T getComponent(Class<T> clazz) {
        return ModuleManager.INSTANCE.getService(clazz);
    }

    /** For services of optional modules, named so that an absent module needs no link. */
    public static <T> T getComponent(String className) {
        return ModuleManager.INSTANCE.getService(className);
    }
}
