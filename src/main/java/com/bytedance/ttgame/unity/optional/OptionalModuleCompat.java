/*
 * Decides at construction which optional bridge modules to create. For each table entry, it asks
 * the loaded sub-modules whether any of the listed services is present. On the first match, it
 * loads the bridge class of that name from this package by reflection and registers a new instance
 * with UNBridge. A class that is absent or fails to load or construct is logged and skipped, so
 * the remaining entries still register.
 */
package com.bytedance.ttgame.unity.optional;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.bytedance.unbridge.UNBridge;

import core.base.SubModule;

/**
 * Registers the bridge modules of the optional SDK modules that this build includes. Each is named
 * by class, so a module left out of the build needs no link.
 */
public class OptionalModuleCompat implements BaseModule {
    private static final String TAG = "OptionalModuleCompat";

    /** A bridge module and the services, any one of which enables it. */
    private static final String[][] OPTIONAL_MODULES = {
            {"AdModule", "com.bytedance.ttgame.module.ad.api.IAdService"},
            {"PushModule", "com.bytedance.ttgame.module.push.api.IPushService"},
            {"VoiceModule", "com.bytedance.ttgame.module.rtc.api.IRtcService",
                    "com.bytedance.ttgame.module.voice.api.IVoiceMessageService",
                    "com.bytedance.ttgame.module.asr.api.ISpeechRecognitionService",
                    "com.bytedance.ttgame.module.vtranslate.api.IVoiceTranslateService"},
            {"DownloadModule", "com.bytedance.ttgame.module.download.api.IDownloadService"},
            {"AdjustModule", "com.bytedance.ttgame.module.adjust.api.IAdjustService"},
            {"DebugSdkModule", "com.bytedance.ttgame.module.debug.api.IDebugService"},
            {"UpgradeModule", "com.bytedance.ttgame.module.upgrade.api.IUpgradeService"},
            {"RatingModule", "com.bytedance.ttgame.module.rating.api.IRatingService"},
    };

    public OptionalModuleCompat(GameApplication application) {
        for (String[] module : OPTIONAL_MODULES) {
            // Index 0 is the bridge class name and the indexes from 1 are service names. For
            // VoiceModule, finding the RTC service alone is enough, and the break keeps the module
            // from being registered once per matching service.
            for (int i = 1; i < module.length; i++) {
                if (isOptionalModuleEnabled(module[i])) {
                    register(module[0], application);
                    break;
                }
            }
        }
    }

    private static void register(String name, GameApplication application) {
        try {
            // The class is looked up by its simple name in this class's own package, so
            // "PushModule" becomes com.bytedance.ttgame.unity.optional.PushModule. It must have a
            // public constructor that takes a GameApplication.
            Class<?> clazz = Class.forName(OptionalModuleCompat.class.getPackage().getName() + "." + name);
            UNBridge.registerModule(clazz.getConstructor(GameApplication.class).newInstance(application));
        } catch (ReflectiveOperationException | LinkageError e) {
            SdkLog.w(TAG, "bridge module " + name + " not registered: " + e);
        }
    }

    /** Whether a loaded sub-module (assets g/modules) provides the service. */
    public static boolean isOptionalModuleEnabled(String serviceName) {
        // Returns false when no sub-module is loaded or when none of them provides the service.
        for (SubModule subModule : ModuleManager.INSTANCE.getAllSubModules()) {
            if (subModule.hasService(serviceName)) {
                return true;
            }
        }
        return false;
    }

    public static void addPushCallback(GameApplication application) {
    }
}
