/*
 * Keeps IM images in a process-wide concurrent map keyed by string, so one caller can store an
 * image and another fetch it by key; null keys or images are ignored.
 */
package com.bytedance.ttgame.unity.optional.im.broadcast;

import com.bytedance.ttgame.module.im.api.bridge.model.GMIMImage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BroadCastManager {
    private static Map<String, GMIMImage> sImageMap = new ConcurrentHashMap<>();

    public static void put(String key, GMIMImage image) {
        if (key == null || image == null) {
            return;
        }
        sImageMap.put(key, image);
    }

    public static GMIMImage getImage(String key) {
        if (key == null) {
            return null;
        }
        return sImageMap.get(key);
    }

}
