// Stand-in for the settings library's per-name settings manager (com.bytedance.news.common.settings).
// updateSettings calls the config's RequestService on a worker thread; a successful Response's
// SettingsData is kept (in memory and in SharedPreferences, for later starts) and handed to the
// registered listeners, on the main thread for those registered with mainThread = true.
// obtain(cls) builds cls through its public constructor taking the kept SettingsData (null when
// nothing has been fetched yet).
package com.bytedance.news.common.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.news.common.settings.api.Response;
import com.bytedance.news.common.settings.api.SettingsData;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IndividualManager {
    private static final String TAG = "Settings";
    private static final Map<String, IndividualManager> managers = new HashMap<>();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "settings");
        thread.setDaemon(true);
        return thread;
    });

    private final String name;
    private final Map<SettingsListener, Boolean> listeners = new LinkedHashMap<>();
    private LazyConfig lazyConfig;
    private SettingsConfig config;
    private volatile SettingsData settingsData;

    private IndividualManager(String name) {
        this.name = name;
    }

    public static synchronized IndividualManager obtainManager(String name) {
        IndividualManager manager = managers.get(name);
        if (manager == null) {
            manager = new IndividualManager(name);
            managers.put(name, manager);
        }
        return manager;
    }

    public synchronized void init(LazyConfig lazyConfig) {
        this.lazyConfig = lazyConfig;
        this.config = null;
    }

    public synchronized void registerListener(SettingsListener listener, boolean mainThread) {
        listeners.put(listener, mainThread);
    }

    public synchronized void unregisterListener(SettingsListener listener) {
        listeners.remove(listener);
    }

    /** Without force, a manager that has already fetched in this process does not fetch again. */
    public void updateSettings(boolean force) {
        if (!force && settingsData != null) {
            return;
        }
        worker.execute(() -> {
            SettingsConfig current = config();
            if (current == null || current.requestService == null) {
                Log.w(TAG, name + ": no config, settings not updated");
                return;
            }
            Response response = current.requestService.request();
            if (response == null || !response.success || response.settingsData == null) {
                Log.w(TAG, name + ": settings request failed");
                return;
            }
            settingsData = response.settingsData;
            JSONObject app = settingsData.getAppSettings();
            prefs(current.context).edit().putString("app_settings", app == null ? null : app.toString()).apply();
            dispatch(settingsData);
        });
    }

    public <T> T obtain(Class<T> cls) {
        try {
            return cls.getConstructor(SettingsData.class).newInstance(current());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot build " + cls.getName() + " from settings", e);
        }
    }

    private synchronized SettingsConfig config() {
        if (config == null && lazyConfig != null) {
            config = lazyConfig.create();
        }
        return config;
    }

    private SettingsData current() {
        SettingsData data = settingsData;
        SettingsConfig current = config();
        if (data == null && current != null) {
            String saved = prefs(current.context).getString("app_settings", null);
            try {
                data = saved == null ? null : new SettingsData(new JSONObject(saved), null);
            } catch (Exception e) {
                Log.w(TAG, name + ": kept settings unreadable", e);
            }
        }
        return data;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("settings_" + name, Context.MODE_PRIVATE);
    }

    private void dispatch(SettingsData data) {
        Map<SettingsListener, Boolean> copy;
        synchronized (this) {
            copy = new LinkedHashMap<>(listeners);
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (Map.Entry<SettingsListener, Boolean> entry : copy.entrySet()) {
            if (entry.getValue()) {
                main.post(() -> entry.getKey().onSettingsUpdated(data));
            } else {
                entry.getKey().onSettingsUpdated(data);
            }
        }
    }
}
