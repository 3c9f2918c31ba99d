/*
 * A process-wide singleton built when the class loads, with one executor per kind of work.
 */
package com.bytedance.ttgame.framework.module.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The SDK's shared executors: the main thread, and a pool for network and disk work.
 */
public class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();

    private final Executor mainThread;
    /**
     * Three fixed threads; further tasks wait in the pool's queue.
     */
    private final Executor networkIO = Executors.newFixedThreadPool(3);

    private AppExecutors() {
        Handler handler = new Handler(Looper.getMainLooper());
        // Each task is posted to the main looper's handler, so it runs later on the main thread
        // even when submitted from it.
        mainThread = handler::post;
    }

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Executor mainThread() {
        return mainThread;
    }

    public Executor networkIO() {
        return networkIO;
    }
}
