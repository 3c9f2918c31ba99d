/*
 * Sets up the GPM performance monitor in the app's main process and exposes scene-event and memory
 * logging through the service interface. init picks a data region from the build flavor and
 * locale, turns on FPS, CPU and memory sampling, and wires two callbacks. Uploaded JSON reports go
 * to both monitor managers. Scene start and end events set the crash service's scene tag.
 * logSceneEvent and logMemoryUsage pass their calls straight to GPMMonitor.
 */
package com.bytedance.ttgame.module.gpm;

import android.content.Context;

import com.bytedance.frameworks.gpm.GPMConfig;
import com.bytedance.frameworks.gpm.GPMMonitor;
import com.bytedance.frameworks.gpm.ISceneNotifier;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.module.crash.api.ICrashService;
import com.bytedance.ttgame.module.gpm.api.IGPMMonitorService;
import com.bytedance.ttgame.sdk.module.core.internal.monitor.MonitorManager;
import com.bytedance.ttgame.sdk.module.core.internal.monitor.SdkMonitorManager;
import com.bytedance.ttgame.sdk.module.utils.I18nUtils;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class GPMMonitorService implements IGPMMonitorService {

    private static final String TAG = "GPMMonitorService";

    public static final String SCENE_KEY = "name";

    public static final String GAME_SCENE = "game_scene";

    public void init(SdkConfig sdkConfig, Context context) {
        // Other processes return before any configuration, so GPMMonitor is set up only from the
        // main process.
        if (!ProcessUtils.isInMainProcess(context)) {
            return;
        }

        final GPMConfig.REGION region;
        // CN builds always use CHINA; other builds use AMERICAN when I18nUtils reports America and
        // SINGAPORE for every other case.
        if (FlavorUtilKt.isCnFlavor()) {
            region = GPMConfig.REGION.CHINA;
        } else if (I18nUtils.isAmerica()) {
            region = GPMConfig.REGION.AMERICAN;
        } else {
            region = GPMConfig.REGION.SINGAPORE;
        }

        GPMConfig config = new GPMConfig();
        // appId must be a decimal integer string; otherwise parseInt throws NumberFormatException
        // and init stops before GPMMonitor is initialised.
        config.setAID(Integer.parseInt(sdkConfig.appId));
        config.setRegion(region);
        config.setFPSSwitch(true);
        config.setCPUSwitch(true);
        config.setMemorySwitch(true);

        // Each report arrives as a JSON string and is sent to both monitor managers under the
        // game_scene key; a string that fails to parse is logged and dropped.
        config.setUploader(json -> {
            try {
                JSONObject jsonObject = new JSONObject(json);
                MonitorManager.INSTANCE.monitorCommonLog(GAME_SCENE, jsonObject);
                SdkMonitorManager.INSTANCE.monitorCommonLog(GAME_SCENE, jsonObject);
            } catch (JSONException e) {
                Timber.tag(TAG).d("JSONError:" + e.toString());
            }
        });

        config.setSceneNotifier(new ISceneNotifier() {
            @Override
            public void notifySceneStart(String sceneJson) {
                try {
                    JSONObject jsonObject = new JSONObject(sceneJson);
                    // getString throws JSONException when the name key is missing, so such a scene
                    // start only logs and leaves the crash tag unchanged.
                    String scene = jsonObject.getString(SCENE_KEY);
                    ModuleManager.INSTANCE.getService(ICrashService.class).addSceneTag(scene);
                } catch (JSONException e) {
                    Timber.tag(TAG).d("JSONError:" + e.toString());
                }

            }

            @Override
            public void notifySceneEnd() {
                // The scene tag is reset to an empty string when the scene ends.
                ModuleManager.INSTANCE.getService(ICrashService.class).addSceneTag("");
            }
        });

        GPMMonitor.init(context, config);
    }

    @Override
    public void logSceneEvent(String scene, String event) {
        // A null scene or event is rejected here with IllegalArgumentException rather than passed
        // on to GPMMonitor.
        if (scene == null || event == null) {
            throw new IllegalArgumentException("Must non null parameter");
        }
        GPMMonitor.logSceneEvent(scene, event);
    }

    @Override
    public void logMemoryUsage() {
        GPMMonitor.logMemoryUsage();
    }
}
