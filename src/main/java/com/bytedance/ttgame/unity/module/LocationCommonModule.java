package com.bytedance.ttgame.unity.module;

import com.bytedance.ttgame.unity.plugin.GameApplication;

/** Bridge module registered by GameApplication; its bridge methods belong to the Unity side's API. */
public class LocationCommonModule implements BaseModule {
    public LocationCommonModule(GameApplication application) {
    }
}
