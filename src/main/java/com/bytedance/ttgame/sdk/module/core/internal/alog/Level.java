/*
 * Log levels tied to android.util.Log priorities, which LogManager passes to Timber.
 */
package com.bytedance.ttgame.sdk.module.core.internal.alog;

import android.util.Log;

public enum Level {
    DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR);

    final int priority;

    Level(int priority) {
        this.priority = priority;
    }
}
