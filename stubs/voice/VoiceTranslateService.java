// Stand-in for the voice translation module and its server (the project's IVoiceTranslateService):
// it answers the text of a clip that the voice stand-ins uploaded (see VoiceClips).
package voice;

import com.bytedance.ttgame.module.vtranslate.api.IVoiceTranslateListener;
import com.bytedance.ttgame.module.vtranslate.api.IVoiceTranslateService;

public class VoiceTranslateService implements IVoiceTranslateService {
    public static final int ERROR_UNKNOWN_VOICE = -1;

    @Override
    public void translate(String voiceId, IVoiceTranslateListener listener) {
        VoiceClips.Clip clip = VoiceClips.get(voiceId);
        if (clip == null) {
            listener.onFail(ERROR_UNKNOWN_VOICE, "unknown voice id " + voiceId);
        } else {
            listener.onSuccess(clip.text);
        }
    }
}
