package com.bytedance.ttgame.framework.module.network.log;

import timber.log.Timber;

/** Debug logging of every level, with the calling thread's name in the tag. */
public class ThreadAwareDebugTree extends Timber.DebugTree {
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        super.log(priority, tag + "[" + Thread.currentThread().getName() + "]", message, t);
    }
}
