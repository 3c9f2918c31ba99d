// Stand-in for the RTC voice-room module and its vendor RTC SDK (the project's IRtcService): no RTC
// server is reached, so the room holds only this device's user. A join reports joined, then the
// local speaker's volume each second (0: the stand-in hears nothing; none while the microphone is
// muted) until the room is left; a mute of the microphone or of all remote users is reported as the
// room does; the audio settings are kept and answered 0, or an error code outside a room.
package rtc;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.ttgame.module.rtc.api.AudioCallback;
import com.bytedance.ttgame.module.rtc.api.AudioPerfProfile;
import com.bytedance.ttgame.module.rtc.api.AudioResult;
import com.bytedance.ttgame.module.rtc.api.AudioVolumeInfo;
import com.bytedance.ttgame.module.rtc.api.IRtcService;
import com.bytedance.ttgame.module.rtc.api.RangeAudioMode;
import com.bytedance.ttgame.module.rtc.api.RtcConfig;

/**
 * Keeps the room in fields and reports through the AudioCallback given to joinRoom. joinRoom
 * checks the config's app id and the room id, uid and token, leaves any room it is in, reports
 * success at once and starts the volume loop on the main looper, which posts itself again each
 * second while a callback is set. leaveRoom clears the callback and removes the loop, so every
 * in-room check tests that callback for null. The volume, team, range, mode, position and token
 * setters only store values that nothing here reads.
 */
public class RtcRoomService implements IRtcService {
    /** Join errors: not initialised, a missing room id, uid or token. */
    public static final int ERROR_NOT_INITIALIZED = -3;
    public static final int ERROR_INVALID_ARGUMENT = -11;
    public static final int ERROR_NOT_IN_ROOM = -1;
    public static final long VOLUME_INTERVAL_MS = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RtcConfig config;
    private AudioCallback callback;
    private String roomId;
    private String uid;
    private String token;
    private boolean micMuted;
    private int recordingVolume = 100;
    private int playbackVolume = 100;
    private String teamId;
    private boolean rangeAudio;
    private AudioPerfProfile perfProfile = AudioPerfProfile.AUDIO_PERF_PROFILE_AUTO;
    private RangeAudioMode sendMode = RangeAudioMode.RANGE_AUDIO_MODE_UNDEFINED;
    private RangeAudioMode receiveMode = RangeAudioMode.RANGE_AUDIO_MODE_UNDEFINED;
    private final int[] receiveRange = new int[2];
    private final int[] position = new int[3];

    private final Runnable volumeIndication = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onAudioVolumeIndication(micMuted ? new AudioVolumeInfo[0]
                        : new AudioVolumeInfo[]{new AudioVolumeInfo(uid, 0)}, 0);
                mainHandler.postDelayed(this, VOLUME_INTERVAL_MS);
            }
        }
    };

    @Override
    public void init(RtcConfig config) {
        this.config = config;
    }

    @Override
    public void joinRoom(Activity activity, String roomId, String uid, String token, AudioCallback callback) {
        long started = SystemClock.elapsedRealtime();
        if (config == null || TextUtils.isEmpty(config.getAppId())) {
            callback.onError(ERROR_NOT_INITIALIZED, "rtc is not initialized");
            return;
        } else if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            callback.onError(ERROR_INVALID_ARGUMENT, "room id, uid and token are needed");
            return;
        }
        leaveRoom();
        this.roomId = roomId;
        this.uid = uid;
        this.token = token;
        this.callback = callback;
        callback.onSuccess(new AudioResult(roomId, uid, (int) (SystemClock.elapsedRealtime() - started)));
        mainHandler.postDelayed(volumeIndication, VOLUME_INTERVAL_MS);
    }

    @Override
    public void leaveRoom() {
        AudioCallback left = callback;
        callback = null;
        roomId = null;
        mainHandler.removeCallbacks(volumeIndication);
        if (left != null) {
            left.onLeaveChannel();
        }
    }

    @Override
    public int disableMicrophone(Activity activity, boolean mute) {
        if (callback == null) {
            return ERROR_NOT_IN_ROOM;
        }
        micMuted = mute;
        callback.onUserMuteAudio(uid, mute);
        return 0;
    }

    @Override
    public int muteUserByUid(String uid, boolean mute) {
        // Ignores uid and mute and reports nothing to the callback.
        return callback == null ? ERROR_NOT_IN_ROOM : 0;
    }

    @Override
    public int muteAllUsers(boolean mute) {
        if (callback == null) {
            return ERROR_NOT_IN_ROOM;
        }
        callback.onMuteAllRemoteAudio(uid, mute);
        return 0;
    }

    @Override
    public void adjustRemoteAudioVolume(String uid, int volume) {
    }

    @Override
    public int setClientRole(int clientRole) {
        if (config == null) {
            return ERROR_NOT_INITIALIZED;
        }
        config.setClientRole(clientRole);
        return 0;
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        recordingVolume = volume;
        return 0;
    }

    @Override
    public int configTeamId(String teamId) {
        this.teamId = teamId;
        return 0;
    }

    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        playbackVolume = volume;
        return 0;
    }

    @Override
    public int enableRangeAudio(boolean enable) {
        rangeAudio = enable;
        return 0;
    }

    @Override
    public void setAudioPerfProfile(AudioPerfProfile profile) {
        perfProfile = profile;
    }

    @Override
    public int setAudioSendMode(Activity activity, RangeAudioMode mode) {
        sendMode = mode;
        return 0;
    }

    @Override
    public int setAudioReceiveMode(RangeAudioMode mode) {
        receiveMode = mode;
        return 0;
    }

    @Override
    public int updateAudioReceiveRange(int minRange, int maxRange) {
        if (minRange < 0 || maxRange < minRange) {
            return ERROR_INVALID_ARGUMENT;
        }
        receiveRange[0] = minRange;
        receiveRange[1] = maxRange;
        return 0;
    }

    @Override
    public int updateSelfPosition(int x, int y, int z) {
        if (callback == null) {
            return ERROR_NOT_IN_ROOM;
        }
        position[0] = x;
        position[1] = y;
        position[2] = z;
        return 0;
    }

    @Override
    public int renewToken(String token) {
        if (callback == null) {
            return ERROR_NOT_IN_ROOM;
        } else if (TextUtils.isEmpty(token)) {
            return ERROR_INVALID_ARGUMENT;
        }
        this.token = token;
        return 0;
    }
}
