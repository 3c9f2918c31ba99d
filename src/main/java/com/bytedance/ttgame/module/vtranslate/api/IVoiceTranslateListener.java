/*
 * Receives the outcome of a voice translation: either the recognised text, or a failure code with
 * its message.
 */
package com.bytedance.ttgame.module.vtranslate.api;

public interface IVoiceTranslateListener {
    void onSuccess(String text);

    void onFail(int code, String message);
}
