// Stand-in for the voice server behind the voice message, speech recognition and voice translation
// modules, and for the device's recorder and player: the clips the stand-in recorders "upload" are
// kept in this process under their voice ids, and are played for their length. The stand-in hears
// no sound: a clip is silence, and its text says only how long it is.
package voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.ttgame.module.voice.api.IPlayVoiceListener;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class VoiceClips {
    static final int ERROR_UNKNOWN_VOICE = -202;
    static final long TICK_MS = 1000;
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    static final class Clip {
        final File file;
        final long durationMs;
        final String text;

        Clip(File file, long durationMs, String text) {
            this.file = file;
            this.durationMs = durationMs;
            this.text = text;
        }
    }

    private static final Map<String, Clip> clips = new ConcurrentHashMap<>();

    private VoiceClips() {
    }

    /** What the stand-in makes of a recording of this length. */
    static String text(long durationMs) {
        return "[" + durationMs / 1000 + " s of audio]";
    }

    /** The recordings' folder: the one given, else the app's cache. */
    static File dir(String path, Context context) {
        if (!TextUtils.isEmpty(path)) {
            return new File(path);
        }
        return new File((context != null ? context : SdkCoreData.appContext).getCacheDir(), "voice");
    }

    /** Saves a recording (silence, 16-bit 8 kHz mono PCM) in dir and keeps it under a new voice id. */
    static String upload(File dir, long durationMs) throws IOException {
        String voiceId = "voice-" + UUID.randomUUID();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't make " + dir);
        }
        File file = new File(dir, voiceId + ".pcm");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[(int) (durationMs * 16)]);
        }
        clips.put(voiceId, new Clip(file, durationMs, text(durationMs)));
        return voiceId;
    }

    static Clip get(String voiceId) {
        return voiceId == null ? null : clips.get(voiceId);
    }

    /** A recording running: its ticks each second on the main thread, given the time so far. */
    static final class Recorder {
        interface Tick {
            void onTick(long elapsedMs);
        }

        private long started = -1;
        private Runnable tick;

        boolean isRecording() {
            return started >= 0;
        }

        void start(Tick listener) {
            started = SystemClock.elapsedRealtime();
            tick = new Runnable() {
                @Override
                public void run() {
                    MAIN.postDelayed(this, TICK_MS);
                    listener.onTick(SystemClock.elapsedRealtime() - started);
                }
            };
            MAIN.postDelayed(tick, TICK_MS);
        }

        /** Ends the recording and gives its length. */
        long stop() {
            MAIN.removeCallbacks(tick);
            long duration = SystemClock.elapsedRealtime() - started;
            started = -1;
            return duration;
        }
    }

    /** Plays clips one after another, each for its length; an unknown voice id is an error, skipped. */
    static final class Player {
        private final IPlayVoiceListener listener;
        private final List<String> queue = new ArrayList<>();
        private Runnable playing;

        Player(IPlayVoiceListener listener) {
            this.listener = listener;
        }

        void play(List<String> voiceIds) {
            stop();
            if (listener != null && voiceIds != null) {
                queue.addAll(voiceIds);
                next();
            }
        }

        void stop() {
            queue.clear();
            MAIN.removeCallbacks(playing);
            playing = null;
        }

        private void next() {
            while (!queue.isEmpty()) {
                String voiceId = queue.remove(0);
                Clip clip = get(voiceId);
                if (clip == null) {
                    listener.onError(ERROR_UNKNOWN_VOICE, "unknown voice id " + voiceId);
                    continue;
                }
                listener.onDownLoadSuccess(voiceId, clip.file);
                listener.onStart(voiceId);
                playing = () -> {
                    playing = null;
                    listener.onComplete(voiceId);
                    next();
                };
                MAIN.postDelayed(playing, clip.durationMs);
                return;
            }
        }
    }
}
