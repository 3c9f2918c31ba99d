// Stand-in for the speech recognition module and its engine (the project's
// ISpeechRecognitionService): while recording it gives a partial result each second, and on stop
// the final text with the clip "uploaded" to a voice id that playVoice plays (see VoiceClips).
package voice;

import com.bytedance.ttgame.module.asr.api.ASRInitConfig;
import com.bytedance.ttgame.module.asr.api.ASRResult;
import com.bytedance.ttgame.module.asr.api.ISpeechRecognitionListener;
import com.bytedance.ttgame.module.asr.api.ISpeechRecognitionService;

import java.io.IOException;
import java.util.List;

/**
 * Does nothing before init or after unInit, because every call reaches the listener through
 * config. startRecord gives the VoiceClips recorder a tick that reports volume 0 and the
 * placeholder text. stopRecord turns the elapsed time into the final result: a clip shorter than
 * MIN_RECORD_MS fails, and a longer one is saved as silence under the cache's voice folder with a
 * new voice id.
 */
public class SpeechRecognitionService implements ISpeechRecognitionService {
    public static final int ERROR_RECORDING = -1;
    public static final int ERROR_NOT_RECORDING = -2;
    public static final int ERROR_NO_SPEECH = -3;
    public static final int ERROR_UPLOAD = -4;
    public static final long MIN_RECORD_MS = 1000;

    private ASRInitConfig config;
    private final VoiceClips.Recorder recorder = new VoiceClips.Recorder();
    private VoiceClips.Player player;

    @Override
    public void init(ASRInitConfig config) {
        unInit();
        this.config = config;
        this.player = new VoiceClips.Player(config.getPlayVoiceListener());
        if (config.getListener() != null) {
            config.getListener().initSuccess("asr init success");
        }
    }

    @Override
    public void startRecord() {
        ISpeechRecognitionListener listener = listener();
        if (listener == null) {
            return;
        } else if (recorder.isRecording()) {
            listener.startRecordFailed(ERROR_RECORDING, "already recording");
            return;
        }
        listener.startRecordSuccess();
        listener.engineStart("engine started");
        recorder.start(elapsed -> {
            listener.volumeLevel(0);
            listener.partialResult(VoiceClips.text(elapsed), "");
        });
    }

    @Override
    public void stopRecord() {
        ISpeechRecognitionListener listener = listener();
        if (listener == null) {
            return;
        } else if (!recorder.isRecording()) {
            listener.stopRecordFailed(ERROR_NOT_RECORDING, "not recording");
            return;
        }
        long duration = recorder.stop();
        listener.stopRecordSuccess();
        String text = VoiceClips.text(duration);
        listener.translateResult(text);
        if (duration < MIN_RECORD_MS) {
            listener.finalResultFailed(new ASRResult(text, "", duration), ERROR_NO_SPEECH, "nothing recognised");
        } else {
            try {
                String voiceId = VoiceClips.upload(VoiceClips.dir(null, config.getActivity()), duration);
                listener.finalResultSuccess(new ASRResult(text, voiceId, duration));
            } catch (IOException e) {
                listener.finalResultFailed(new ASRResult(text, "", duration), ERROR_UPLOAD, "upload failed: " + e.getMessage());
            }
        }
        listener.engineStop("engine stopped");
    }

    @Override
    public void cancelRecord() {
        ISpeechRecognitionListener listener = listener();
        if (listener == null) {
            return;
        } else if (!recorder.isRecording()) {
            listener.cancelRecordFailed(ERROR_NOT_RECORDING, "not recording");
            return;
        }
        recorder.stop();
        listener.cancelRecordSuccess();
        listener.engineStop("engine stopped");
    }

    @Override
    public void unInit() {
        if (recorder.isRecording()) {
            recorder.stop();
        }
        stopVoice();
        config = null;
        player = null;
    }

    @Override
    public void playVoice(List<String> voiceIds) {
        if (player != null) {
            player.play(voiceIds);
        }
    }

    @Override
    public void stopVoice() {
        if (player != null) {
            player.stop();
        }
    }

    private ISpeechRecognitionListener listener() {
        return config == null ? null : config.getListener();
    }
}
