package com.bytedance.ttgame.core;

/**
 * Outcome of the SDK engine's start: code 0 with the device id, or an error code and message.
 */
public class SdkEngineCallback {
    public int code;
    public String did;
    public String message;
}
