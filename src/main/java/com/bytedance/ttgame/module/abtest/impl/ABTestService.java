/*
 * Holds the game's registered experiment defaults and the latest A/B settings object, and
 * getExperimentValue prefers the settings over the defaults. init creates the settings manager,
 * registers a listener that swaps in each new settings object, and asks for an update. Until that
 * listener first fires, the empty JSONObject makes every lookup fall back to the defaults.
 */
package com.bytedance.ttgame.module.abtest.impl;

import android.content.Context;

import com.bytedance.news.common.settings.IndividualManager;
import com.bytedance.news.common.settings.SettingsConfig;
import com.bytedance.ttgame.module.abtest.api.IABTestService;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.main.AbTestRequestService;

/**
 * Experiments come from the A/B settings that the settings library fetches through
 * AbTestRequestService; until they arrive, and for keys they lack, the registered default answers.
 */
public class ABTestService implements IABTestService {
    private static final String MANAGER_NAME = "gsdk_settings_ABTEST";

    /**
     * ConcurrentHashMap rejects null keys and values, so registerExperiment with a null key
     * throws.
     */
    private final Map<String, String> defaults = new ConcurrentHashMap<>();
    /**
     * Volatile so that a settings object swapped in by the listener's thread is seen by readers.
     * The object is only ever replaced, never changed in place.
     */
    private volatile JSONObject settings = new JSONObject();

    public void init(Context context) {
        IndividualManager manager = IndividualManager.obtainManager(MANAGER_NAME);
        manager.init(() -> new SettingsConfig.Builder()
                .context(context)
                .requestService(new AbTestRequestService())
                .build());
        manager.registerListener(settingsData -> settings = settingsData.getAppSettings(), false);
        manager.updateSettings(true);
    }

    public String getSdkOpenId() {
        return GameSdkConfig.getUniqueId();
    }

    public String getCreateTime() {
        return GameSdkConfig.getUserCreateTime();
    }

    @Override
    public String getExperimentValue(String key) {
        // Read once into a local so that has and optString query the same object even if the
        // listener swaps settings in between.
        JSONObject current = settings;
        // Example: "x" is registered with default "a". If settings lack "x", the result is "a". If
        // settings hold {"x": 2}, the result is "2". A key in neither gives null.
        return current.has(key) ? current.optString(key) : defaults.get(key);
    }

    @Override
    public void registerExperiment(String key, String desc, String owner, String defaultValue) {
        // A null default is stored as "" because the map cannot hold null. desc and owner are not
        // kept.
        defaults.put(key, defaultValue == null ? "" : defaultValue);
    }
}
