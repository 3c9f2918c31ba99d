package com.bytedance.ttgame.module.vtranslate.api;

import com.bytedance.ttgame.framework.module.spi.IService;

/** The text of an uploaded voice message, by its voice id. */
public interface IVoiceTranslateService extends IService {
    void translate(String voiceId, IVoiceTranslateListener listener);
}
