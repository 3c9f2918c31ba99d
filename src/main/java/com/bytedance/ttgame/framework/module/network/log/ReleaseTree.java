/*
 * A Timber tree that drops verbose, debug and info logs, passing WARN, ERROR and ASSERT to logcat.
 */
package com.bytedance.ttgame.framework.module.network.log;

import android.util.Log;

import timber.log.Timber;

/** Release logging: warnings and errors only. */
public class ReleaseTree extends Timber.DebugTree {
    @Override
    protected boolean isLoggable(String tag, int priority) {
        return priority >= Log.WARN;
    }
}
