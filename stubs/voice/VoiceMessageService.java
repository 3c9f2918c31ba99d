// Stand-in for the voice message module (the project's IVoiceMessageService) over the device's
// recorder and the voice upload server (see VoiceClips): a recording ticks each second with the time
// left and the volume, ends at the time limit or on request, and is "uploaded" to a voice id that
// play (and the voice translation stand-in) accept.
package voice;

import android.app.Activity;

import com.bytedance.ttgame.module.voice.api.IRecordVoiceListener;
import com.bytedance.ttgame.module.voice.api.IVoiceMessageService;
import com.bytedance.ttgame.module.voice.api.VoiceMessageConfig;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class VoiceMessageService implements IVoiceMessageService {
    public static final int ERROR_NOT_RECORDING = -101;
    public static final int ERROR_TOO_SHORT = -102;
    public static final int ERROR_RECORDING = -103;
    public static final int ERROR_UPLOAD = -201;
    public static final long MAX_RECORD_MS = 60000;
    public static final long MIN_RECORD_MS = 1000;

    private VoiceMessageConfig config;
    private File dir;
    private final VoiceClips.Recorder recorder = new VoiceClips.Recorder();
    private VoiceClips.Player player;

    @Override
    public void initWithConfig(Activity activity, VoiceMessageConfig config) {
        release();
        this.config = config;
        this.dir = VoiceClips.dir(config.getVoiceStorePath(), activity);
        this.player = new VoiceClips.Player(config.getPlayVoiceListener());
    }

    @Override
    public void beginRecord() {
        IRecordVoiceListener listener = listener();
        if (listener == null) {
            return;
        } else if (recorder.isRecording()) {
            listener.onError(ERROR_RECORDING, "already recording");
            return;
        }
        listener.onStart();
        recorder.start(elapsed -> {
            if (elapsed >= MAX_RECORD_MS) {
                listener.onTickFinish();
                finish(listener);
            } else {
                listener.onAudioVolume(0);
                listener.onTick(MAX_RECORD_MS - elapsed);
            }
        });
    }

    @Override
    public void endRecordAndUpload() {
        IRecordVoiceListener listener = listener();
        if (listener == null) {
            return;
        } else if (!recorder.isRecording()) {
            listener.onError(ERROR_NOT_RECORDING, "not recording");
            return;
        }
        finish(listener);
    }

    private void finish(IRecordVoiceListener listener) {
        long duration = recorder.stop();
        if (duration < MIN_RECORD_MS) {
            listener.onError(ERROR_TOO_SHORT, "recording too short");
            return;
        }
        listener.onComplete(duration);
        try {
            listener.onUploadSuccess(VoiceClips.upload(dir, duration));
        } catch (IOException e) {
            listener.onError(ERROR_UPLOAD, "upload failed: " + e.getMessage());
        }
    }

    @Override
    public void cancelRecord() {
        if (recorder.isRecording()) {
            recorder.stop();
        }
    }

    @Override
    public void release() {
        cancelRecord();
        stop();
        config = null;
        player = null;
    }

    @Override
    public void play(List<String> voiceIds) {
        if (player != null) {
            player.play(voiceIds);
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    private IRecordVoiceListener listener() {
        return config == null ? null : config.getRecordVoiceListener();
    }
}
