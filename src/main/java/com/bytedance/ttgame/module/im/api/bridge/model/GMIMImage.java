package com.bytedance.ttgame.module.im.api.bridge.model;

/**
 * An image of an IM message, as the IM bridge hands it on (unity.optional.im.broadcast.BroadCastManager
 * keeps them by key).
 */
public class GMIMImage {
}
