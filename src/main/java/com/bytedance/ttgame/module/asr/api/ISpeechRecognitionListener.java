/*
 * Receives the recognition service's news: the init outcome, the engine state, each record
 * action's success or failure with a code and message, partial text with a voice id, the volume,
 * translated text, and the final result, which on failure still comes with its ASRResult.
 */
package com.bytedance.ttgame.module.asr.api;

public interface ISpeechRecognitionListener {
    void initSuccess(String message);

    void initFiled(int errorCode, String errorMsg);

    void engineStart(String message);

    void engineStop(String message);

    void engineError(int errorCode, String errorMsg);

    void startRecordSuccess();

    void startRecordFailed(int errorCode, String errorMsg);

    void stopRecordSuccess();

    void stopRecordFailed(int errorCode, String errorMsg);

    void cancelRecordSuccess();

    void cancelRecordFailed(int errorCode, String errorMsg);

    void partialResult(String text, String voiceId);

    void volumeLevel(double volume);

    void translateResult(String text);

    void finalResultSuccess(ASRResult result);

    void finalResultFailed(ASRResult result, int errorCode, String errorMsg);
}
