/*
 * Each bridge call looks up the recognition service afresh and forwards to it. ASRInit gives the
 * service two listeners bound to the calling page's BridgeContext, and those listeners carry every
 * later answer. The start, stop, uninit and playback calls send no result themselves. Their
 * outcomes reach the page only through the listeners passed at ASRInit, so that call has to come
 * first for anything to be heard.
 */
package com.bytedance.ttgame.module.bridge.base.type;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.asr.api.ASRInitConfig;
import com.bytedance.ttgame.module.asr.api.ASRResult;
import com.bytedance.ttgame.module.asr.api.ISpeechRecognitionListener;
import com.bytedance.ttgame.module.asr.api.ISpeechRecognitionService;
import com.bytedance.ttgame.module.voice.api.IPlayVoiceListener;

import app.base.BridgeMethod;
import app.base.BridgeParam;
import app.base.BridgeResult;
import app.base.CallerContext;
import app.main.BridgeMethodNames.AsrEvents;
import app.main.BridgeMethodNames.ViewMethods;
import app.main.WebViewJsBridge;
import core.base.BridgeContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The speech recognition and voice playback bridge calls, registered by
 * app.main.BridgeModuleRegistry only when the ASR module's ISpeechRecognitionService is present.
 * ASRInit answers when the service is ready; from then on the recognition and playback go to the
 * page that called it as view.onASR* and view.on*PlayAudio events.
 */
public class SpeechRecognitionBridgeModule {

    /**
     * Looked up on each call, so no service reference is kept in this class.
     */
    private static ISpeechRecognitionService service() {
        return ModuleManager.INSTANCE.getService(ISpeechRecognitionService.class);
    }

    /** params: playMode (int). A page off the whitelist gets noPrivilege. */
    @BridgeMethod(value = "ASRInit")
    public void init(@CallerContext BridgeContext bridgeContext, @BridgeParam(value = "__all_params__") JSONObject params) {
        // Only ASRInit makes this check. A page that fails it gets noPrivilege, and the service is
        // not initialised.
        if (!WebViewJsBridge.INSTANCE.checkPrivilege(bridgeContext)) {
            bridgeContext.sendResult(BridgeResult.Companion.noPrivilege());
            return;
        }
        // optInt gives 0 when playMode is missing or not a number. The answer to this call comes
        // later, from initSuccess or initFiled.
        service().init(new ASRInitConfig(bridgeContext.getActivity(), params.optInt("playMode"),
                new PageListener(bridgeContext), new PagePlayListener(bridgeContext)));
    }

    /**
     * A failed start comes back as an ON_ASR_ERROR event with status ERROR. A successful start
     * sends nothing.
     */
    @BridgeMethod(value = "ASRStart")
    public void start() {
        service().startRecord();
    }

    @BridgeMethod(value = "ASRStop")
    public void stop() {
        service().stopRecord();
    }

    @BridgeMethod(value = "ASRUnInit")
    public void unInit() {
        service().unInit();
    }

    /** params: voiceIds, the ids of the recognised clips to play one after another. */
    @BridgeMethod(value = "StartPlayAudio")
    public void playVoice(@BridgeParam(value = "__all_params__") JSONObject params) {
        // A missing or non-array voiceIds gives an empty list, which is still passed to the
        // service.
        List<String> voiceIds = new ArrayList<>();
        JSONArray ids = params.optJSONArray("voiceIds");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            // optString turns a non-string entry into text, so 12 becomes "12".
            voiceIds.add(ids.optString(i));
        }
        service().playVoice(voiceIds);
    }

    @BridgeMethod(value = "StopPlayAudio")
    public void stopVoice() {
        service().stopVoice();
    }

    /**
     * keysAndValues alternates key and value and must have even length. For example, ("code", 3,
     * "message", "x") gives {"code":3,"message":"x"}. A null value removes its key, so a null
     * message is left out.
     */
    private static void sendEvent(BridgeContext page, String event, Object... keysAndValues) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                params.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException ignored) {
            // the keys are names and the values strings or numbers
        }
        // The event is sent even if params ended up empty.
        WebViewJsBridge.INSTANCE.handleCall(page, event, params);
    }

    /** Answers ASRInit, then turns the engine's news into the page's view.onASR* events. */
    private static class PageListener implements ISpeechRecognitionListener {
        /**
         * The page that called ASRInit. Both its pending answer and all later events go here.
         */
        private final BridgeContext page;

        PageListener(BridgeContext page) {
            this.page = page;
        }

        @Override
        public void initSuccess(String message) {
            // Answers the pending ASRInit call through sendResult. Every later report is pushed as
            // an event through handleCall instead.
            page.sendResult(BridgeResult.Companion.success(new JSONObject(), message));
        }

        @Override
        public void initFiled(int errorCode, String errorMsg) {
            JSONObject data = new JSONObject();
            try {
                data.put("code", errorCode);
            } catch (JSONException ignored) {
                // put with a string key and a number does not fail
            }
            // The engine's message becomes the error text, and its code goes in the data.
            page.sendResult(BridgeResult.Companion.error(errorMsg, data));
        }

        @Override
        public void engineStart(String message) {
            // Each event carries ASR_STATUS naming its kind, so the page can tell them apart
            // within one event name.
            sendEvent(page, ViewMethods.ON_ASR_START, AsrEvents.ASR_STATUS, AsrEvents.ENGINE_START, "message", message);
        }

        @Override
        public void engineStop(String message) {
            sendEvent(page, ViewMethods.ON_ASR_STOP, AsrEvents.ASR_STATUS, AsrEvents.ENGINE_STOP, "message", message);
        }

        @Override
        public void engineError(int errorCode, String errorMsg) {
            // Engine failures use ENGINE_ERROR, while record action failures below use ERROR under
            // the same event name.
            sendEvent(page, ViewMethods.ON_ASR_ERROR, AsrEvents.ASR_STATUS, AsrEvents.ENGINE_ERROR, "code", errorCode, "message", errorMsg);
        }

        /**
         * Successful start, stop and cancel send no event. Only their failures reach the page.
         */
        @Override
        public void startRecordSuccess() {
        }

        @Override
        public void startRecordFailed(int errorCode, String errorMsg) {
            sendEvent(page, ViewMethods.ON_ASR_ERROR, AsrEvents.ASR_STATUS, AsrEvents.ERROR, "code", errorCode, "message", errorMsg);
        }

        @Override
        public void stopRecordSuccess() {
        }

        @Override
        public void stopRecordFailed(int errorCode, String errorMsg) {
            sendEvent(page, ViewMethods.ON_ASR_ERROR, AsrEvents.ASR_STATUS, AsrEvents.ERROR, "code", errorCode, "message", errorMsg);
        }

        @Override
        public void cancelRecordSuccess() {
        }

        @Override
        public void cancelRecordFailed(int errorCode, String errorMsg) {
            sendEvent(page, ViewMethods.ON_ASR_ERROR, AsrEvents.ASR_STATUS, AsrEvents.ERROR, "code", errorCode, "message", errorMsg);
        }

        @Override
        public void partialResult(String text, String voiceId) {
            // Partial results already carry the voice id of the clip being recorded.
            sendEvent(page, ViewMethods.ON_ASR_PARTIAL_RESULT, AsrEvents.ASR_STATUS, AsrEvents.PARTIAL_RESULT,
                    AsrEvents.ASR_RESULT, text, AsrEvents.VOICE_ID, voiceId);
        }

        /**
         * Volume and translated text are not forwarded to the page.
         */
        @Override
        public void volumeLevel(double volume) {
        }

        @Override
        public void translateResult(String text) {
        }

        @Override
        public void finalResultSuccess(ASRResult result) {
            // The voice id here is what the page passes back in StartPlayAudio's voiceIds.
            sendEvent(page, ViewMethods.ON_ASR_FINAL_RESULT, AsrEvents.ASR_STATUS, AsrEvents.FINAL_RESULT_SUCCESS,
                    AsrEvents.ASR_RESULT, result.getTranslateResult(), AsrEvents.VOICE_ID, result.getVoiceId());
        }

        @Override
        public void finalResultFailed(ASRResult result, int errorCode, String errorMsg) {
            // A failure sends the text but no voice id. result must not be null, or
            // getTranslateResult throws.
            sendEvent(page, ViewMethods.ON_ASR_FINAL_RESULT, AsrEvents.ASR_STATUS, AsrEvents.FINAL_RESULT_FAILED,
                    AsrEvents.ASR_RESULT, result.getTranslateResult(), "code", errorCode, "message", errorMsg);
        }
    }

    /** Turns the playback of recognised clips into the page's view.on*PlayAudio events. */
    private static class PagePlayListener implements IPlayVoiceListener {
        private final BridgeContext page;

        PagePlayListener(BridgeContext page) {
            this.page = page;
        }

        @Override
        public void onStart(String voiceId) {
            sendEvent(page, ViewMethods.ON_START_PLAY_AUDIO, AsrEvents.VOICE_ID, voiceId);
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            // Playback errors name no voice id, only the code and message.
            sendEvent(page, ViewMethods.ON_ERROR_PLAY_AUDIO, "code", errorCode, "message", errorMessage);
        }

        @Override
        public void onComplete(String voiceId) {
            sendEvent(page, ViewMethods.ON_COMPLETE_PLAY_AUDIO, AsrEvents.VOICE_ID, voiceId);
        }

        /**
         * Downloads of clips are not reported to the page.
         */
        @Override
        public void onDownLoadSuccess(String voiceId, File file) {
        }
    }
}
