package com.bytedance.ttgame.unity.util;

import com.bytedance.ttgame.unity.module.BaseModule;

/** Turns SDK objects into the JSON text that the game reads. */
public class JsonMapper {
    public static String toJson(Object value) {
        return BaseModule.GSON.toJson(value);
    }
}
