/*
 * Shows or hides the debug service's floating icon from the game side, logging each call first.
 */
package com.bytedance.ttgame.unity.optional;

import com.bytedance.ttgame.module.debug.api.IDebugService;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.bytedance.unbridge.annotation.UNBridgeMethod;

public class DebugSdkModule implements BaseModule {

    private GameApplication mGameApplication;

    public DebugSdkModule(GameApplication gameApplication) {
        mGameApplication = gameApplication;
    }

    @SuppressWarnings("unused")
    @UNBridgeMethod(callName = "showMagicBox")
    public void showMagicBox() {
        SdkLog.i("SdkInteraction","showMagicBox");
        // The service is looked up on each call, and this module keeps no visibility state of its
        // own.
        ComponentsHelper.getComponent(IDebugService.class)
                .showDebugFloatIcon(true);
    }

    @SuppressWarnings("unused")
    @UNBridgeMethod(callName = "hideMagicBox")
    public void hideMagicBox() {
        SdkLog.i("SdkInteraction","hideMagicBox");
        ComponentsHelper.getComponent(IDebugService.class)
                .showDebugFloatIcon(false);
    }
}
