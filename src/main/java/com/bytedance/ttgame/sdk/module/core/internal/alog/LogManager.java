package com.bytedance.ttgame.sdk.module.core.internal.alog;

import timber.log.Timber;

/** The SDK's module log, at a level. */
public class LogManager {
    public static void log(Level level, String tag, String msg) {
        Timber.tag(tag).log(level.priority, msg);
    }
}
