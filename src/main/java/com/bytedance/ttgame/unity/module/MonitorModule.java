package com.bytedance.ttgame.unity.module;

/** Bridge module registered by GameApplication; its bridge methods belong to the Unity side's API. */
public class MonitorModule implements BaseModule {
}
