package com.bytedance.ttgame.unity.module;

import com.bytedance.ttgame.unity.plugin.GameApplication;

/** Bridge module registered by GameApplication; its bridge methods belong to the Unity side's API. */
public class WebViewModule implements BaseModule {
    public WebViewModule(GameApplication application) {
    }
}
