/*
 * Works out the BOE and sandbox flags on SdkConfig from two sources: an optional debug module
 * reached through reflection and DebugFlagManager's own flags. It then starts or stops BOE to
 * match. setEnvironment fills config.mIsBoe and config.mIsSandBox and picks the global server URL
 * from the sandbox flag. isEnvironmentChanged compares those flags with the last values stored in
 * "shared_prefs_doraemon". startStopBoe acts on config.mIsBoe, so it sees whatever setEnvironment
 * last wrote.
 */
package com.bytedance.ttgame.channel.utils;

import android.content.Context;

import com.bytedance.ttgame.channel.debugflag.DebugFlagManager;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import core.base.ModuleName;
import core.base.SubModule;

import timber.log.Timber;

public class DebugSdkUtils {
  /**
   * Returns true when either flag differs from its stored last value. With a null context both
   * stored values count as false, so any flag set to true on the config counts as a change.
   * Example: mIsBoe true with stored is_boe_last false gives true.
   */
  public static boolean isEnvironmentChanged(final SdkConfig config, Context context) {
    // 之前的状态
    boolean is_boe_last =
        context == null
            ? false
            : context.getSharedPreferences("shared_prefs_doraemon", Context.MODE_PRIVATE).getBoolean("is_boe_last", false);
    boolean is_sandbox_last =
        context == null
            ? false
            : context.getSharedPreferences("shared_prefs_doraemon", Context.MODE_PRIVATE)
                .getBoolean("is_sandbox_last", false);

    return (config.mIsBoe != is_boe_last) || (config.mIsSandBox != is_sandbox_last);
  }

  /**
   * After the optional debug-module step, each flag is ORed with DebugFlagManager's value, so
   * either source alone can set it to true. If the module lookup fails, the flags the config came
   * in with stay as the first operand.
   */
  public static void setEnvironment(final SdkConfig config, Context context) {
    try {
      SubModule subModule = ModuleManager.INSTANCE.getSubModuleByName(ModuleName.DEBUG_SDK);
      if (subModule != null) {
        subModule.init();
        // A missing class or method, or a failing invoke, lands in the catch below and is only
        // logged. A failure on the second call leaves mIsBoe already updated from the first.
        Class<?> cls = Class.forName("com.bytedance.ttgame.module.debug.api.IDebugService");
        config.mIsBoe =
            (boolean)
                cls.getDeclaredMethod("isBoeActive")
                    .invoke(ModuleManager.INSTANCE.getService(cls));
        config.mIsSandBox =
            (boolean)
                cls.getDeclaredMethod("isSandBoxActive")
                    .invoke(ModuleManager.INSTANCE.getService(cls));
      }
    } catch (Exception e) {
      Timber.tag("debug_sdk").d("未引入debug_sdk");
    }

    DebugFlagManager.get().init(context);
    config.mIsBoe = config.mIsBoe || DebugFlagManager.isBoeActive();
    config.mIsSandBox = config.mIsSandBox || DebugFlagManager.isSandBoxActive();

    // Written into a shared static on every call, from the final sandbox flag: true selects the
    // sandbox host, false the default host.
    ChannelConstants.GSDK_SERVER_URL =
        config.mIsSandBox ? "https://gsdk-sandbox.snssdk.com/" : "https://gsdk.snssdk.com/";
  }

  /**
   * Handles four cases. BOE wanted and DebugFlagManager active: start it there. Wanted but not
   * active: ask the debug service to start it. Not wanted but active: ask the debug service to
   * stop it. Neither: stop it through DebugFlagManager. Reflection failures are dropped silently.
   */
  public static void startStopBoe(final SdkConfig config) {
    if (config.mIsBoe) {
      if (DebugFlagManager.isBoeActive()) {
        DebugFlagManager.get().startBoe();
      } else {
        try {
          Class<?> cls = Class.forName("com.bytedance.ttgame.module.debug.api.IDebugService");
          cls.getDeclaredMethod("startBOE").invoke(ModuleManager.INSTANCE.getService(cls));
        } catch (Exception e) {
          // debug_sdk 未引入时忽略
        }
      }
    } else {
      if (DebugFlagManager.isBoeActive()) {
        try {
          Class<?> cls = Class.forName("com.bytedance.ttgame.module.debug.api.IDebugService");
          cls.getDeclaredMethod("stopBOE").invoke(ModuleManager.INSTANCE.getService(cls));
        } catch (Exception e) {
          // debug_sdk 未引入时忽略
        }
      } else {
        DebugFlagManager.get().stopBoe();
      }
    }
  }
}
