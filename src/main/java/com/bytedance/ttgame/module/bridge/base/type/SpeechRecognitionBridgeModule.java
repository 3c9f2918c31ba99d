package com.bytedance.ttgame.module.bridge.base.type;

import app.base.BridgeMethod;
import app.base.BridgeParam;
import app.base.BridgeResult;
import app.base.CallerContext;
import core.base.BridgeContext;

import org.json.JSONObject;

/**
 * The speech recognition and voice playback bridge calls, registered by
 * app.main.BridgeModuleRegistry only when the ASR module's ISpeechRecognitionService is present.
 * The calls reach that service once it is part of the tree; until then ASRInit answers an error
 * and the others do nothing.
 */
public class SpeechRecognitionBridgeModule {

    @BridgeMethod(value = "ASRInit")
    public void init(@CallerContext BridgeContext bridgeContext, @BridgeParam(value = "__all_params__") JSONObject params) {
        bridgeContext.sendResult(BridgeResult.Companion.createErrorResult("speech recognition service not available", new JSONObject()));
    }

    @BridgeMethod(value = "ASRStart")
    public void start() {
    }

    @BridgeMethod(value = "ASRStop")
    public void stop() {
    }

    @BridgeMethod(value = "ASRUnInit")
    public void unInit() {
    }

    @BridgeMethod(value = "StartPlayAudio")
    public void playVoice(@BridgeParam(value = "__all_params__") JSONObject params) {
    }

    @BridgeMethod(value = "StopPlayAudio")
    public void stopVoice() {
    }
}
