package com.bytedance.ttgame.module.rtc.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IService;

/**
 * A real-time voice room: init with the app id, join a room (the callback gets the room's events
 * until it is left), and control the audio in it. The int results are 0 on success, else an error
 * code.
 */
public interface IRtcService extends IService {
    void init(RtcConfig config);

    void joinRoom(Activity activity, String roomId, String uid, String token, AudioCallback callback);

    void leaveRoom();

    int disableMicrophone(Activity activity, boolean mute);

    int muteUserByUid(String uid, boolean mute);

    int muteAllUsers(boolean mute);

    void adjustRemoteAudioVolume(String uid, int volume);

    int setClientRole(int clientRole);

    int adjustRecordingSignalVolume(int volume);

    int configTeamId(String teamId);

    int adjustPlaybackSignalVolume(int volume);

    int enableRangeAudio(boolean enable);

    void setAudioPerfProfile(AudioPerfProfile profile);

    int setAudioSendMode(Activity activity, RangeAudioMode mode);

    int setAudioReceiveMode(RangeAudioMode mode);

    int updateAudioReceiveRange(int minRange, int maxRange);

    int updateSelfPosition(int x, int y, int z);

    int renewToken(String token);
}
