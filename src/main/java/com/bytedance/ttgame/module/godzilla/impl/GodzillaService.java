package com.bytedance.ttgame.module.godzilla.impl;

import android.app.Application;

import com.bytedance.ttgame.module.godzilla.api.IGodzillaService;

import app.main.CrashConfigHelper;
import app.main.CrashHandler;
import app.main.CrashReporter;
import app.main.DatabaseExceptionPlugin;
import app.main.GodzillaLogger;

/**
 * Crash protection: storage errors off the main thread and crashes that match a crash portrait
 * from the settings are kept from ending the process.
 */
public class GodzillaService implements IGodzillaService {
    private static final String TAG = "GodzillaService";

    private final CrashHandler crashHandler = new CrashHandler();

    public void init(Application application) {
        crashHandler.addListener(new DatabaseExceptionPlugin((thread, throwable) ->
                GodzillaLogger.INSTANCE.logWarning(TAG, "storage error kept from ending the process: " + throwable)));
        crashHandler.addListener(new CrashReporter(new CrashConfigHelper.CrashCallbackImpl()));
    }

    /** Fetches the crash portraits and becomes the default uncaught handler. */
    @Override
    public void start() {
        CrashConfigHelper.INSTANCE.fetchGodzillaSettings();
        crashHandler.install();
    }
}
