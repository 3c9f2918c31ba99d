/*
 * Bridges the game to four voice services: real-time room audio (IRtcService), recorded voice
 * messages (IVoiceMessageService), voice-to-text (IVoiceTranslateService) and speech recognition
 * (ISpeechRecognitionService). UNBridge finds each annotated method by its callName. The method
 * fetches the service from ComponentsHelper on every call and forwards its arguments. Sync methods
 * return the service's int status directly, and the others return nothing and report later.
 * Asynchronous outcomes come back through the nested listener classes, which build a JSONObject
 * and send it as a named bridge event; the request methods register those events before the
 * service call that can fire them. Translation is the one path that answers through the caller's
 * UNBridgeContext instead of an event.
 */
package com.bytedance.ttgame.unity.optional;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.module.asr.api.ASRInitConfig;
import com.bytedance.ttgame.module.asr.api.ASRResult;
import com.bytedance.ttgame.module.asr.api.ISpeechRecognitionListener;
import com.bytedance.ttgame.module.asr.api.ISpeechRecognitionService;
import com.bytedance.ttgame.module.rtc.api.AudioCallback;
import com.bytedance.ttgame.module.rtc.api.AudioPerfProfile;
import com.bytedance.ttgame.module.rtc.api.AudioResult;
import com.bytedance.ttgame.module.rtc.api.AudioVolumeInfo;
import com.bytedance.ttgame.module.rtc.api.IRtcService;
import com.bytedance.ttgame.module.rtc.api.RangeAudioMode;
import com.bytedance.ttgame.module.rtc.api.RtcConfig;
import com.bytedance.ttgame.module.voice.api.IPlayVoiceListener;
import com.bytedance.ttgame.module.voice.api.IRecordVoiceListener;
import com.bytedance.ttgame.module.voice.api.IVoiceMessageService;
import com.bytedance.ttgame.module.voice.api.VoiceMessageConfig;
import com.bytedance.ttgame.module.vtranslate.api.IVoiceTranslateListener;
import com.bytedance.ttgame.module.vtranslate.api.IVoiceTranslateService;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.bytedance.ttgame.unity.util.JsonMapper;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * The game reaches these methods by the callName strings, not by the Java method names, so
 * renaming a Java method does not change what the game calls, but changing a callName does.
 */
public class VoiceModule implements BaseModule {

    /**
     * Log tag for every SdkLog call in this class, including the calls inside the nested
     * listeners.
     */
    private static final String SDK_INTERACTION = "SdkInteraction";

    /**
     * Supplies the current Activity, read at call time by joinRoom, disableMicrophone,
     * setAudioSendMode, initVoice and initEngine, so each of these uses whatever activity is
     * current when the bridge call arrives.
     */
    private GameApplication mApplication;
    /**
     * Event names sent by SpeechRecognitionListener and registered in initEngine. A step's success
     * and failure callbacks send under the same name, and only the failure payloads carry a code
     * key, apart from the volume event.
     */
    private static final String ASR_INIT_RESULT = "requestInitResult";
    private static final String ASR_START_ENGINE_RESULT = "requestStartEngineResult";
    private static final String ASR_STOP_ENGINE_RESULT = "requestStopEngineResult";
    private static final String ASR_ENGINE_ERROR_RESULT = "requestEngineErrorResult";
    /**
     * This is the same string as IM_START_RECORD_RESULT, so speech-recognition record starts and
     * voice-message record starts reach the game under one event name.
     */
    private static final String ASR_START_RECORD_RESULT = "requestStartRecordResult";
    private static final String ASR_STOP_RECORD_RESULT = "requestStopRecordResult";
    private static final String ASR_CANCEL_RECORD_RESULT = "requestCancelRecordResult";
    private static final String ASR_RECORD_VOLUME_RESULT = "requestVolumeLevelResult";
    private static final String ASR_PARTIAL_TRANSLATE_RESULT = "requestPartialTranslateResult";
    private static final String ASR_TRANSLATE_RESULT = "requestTranslateResult";
    private static final String ASR_FINAL_TRANSLATE_RESULT = "requestFinalTranslateResult";

    /**
     * Event names sent by RtcAudioCallback; joinRoom registers all nine of them before every join.
     */
    private static final String RTC_JOIN_ROOM_RESULT = "requestJoinRoomResult";
    private static final String RTC_ERROR_RESULT = "requestErrorResult";
    private static final String RTC_USER_JOINED_RESULT = "requestUserJoinedResult";
    private static final String RTC_USER_OFFLINE_RESULT = "requestUserOfflineResult";
    private static final String RTC_USER_MUTE_RESULT = "requestUserMuteResult";
    private static final String RTC_VOLUME_INDICATION_RESULT = "requestVolumeIndicationResult";
    private static final String RTC_LEAVE_ROOM_RESULT = "requestLeaveRoomResult";
    private static final String RTC_CONNECTION_LOST_RESULT = "requestConnectionLostResult";
    private static final String RTC_USER_MUTE_REMOTE_RESULT = "requestUserMuteRemoteResult";

    /**
     * Event names for voice messages. The record events come from RecordVoiceListener and are
     * registered in beginRecordVoice. The play events come from PlayVoiceListener and are
     * registered by both playVoice and startPlay, because both the voice-message and the
     * speech-recognition services are given a PlayVoiceListener.
     */
    private static final String IM_START_RECORD_RESULT = "requestStartRecordResult";
    private static final String IM_FINISH_RECORD_RESULT = "requestFinishRecordResult";
    private static final String IM_NOTIFY_LEFT_SECOND_RESULT = "requestNotifyLeftSecondResult";
    private static final String IM_EXCEED_LIMIT_TIME_RESULT = "requestExceedLimitTimeResult";
    private static final String IM_RECORD_VOLUME_RESULT = "requestNotifyVolumeResult";
    private static final String IM_START_PLAY_RESULT = "requestStartPlayResult";
    private static final String IM_FINISH_PLAY_RESULT = "requestFinishPlayResult";

    /**
     * Bound to the main looper in the constructor. joinRoom and leaveRoom post their service calls
     * through it, so those calls run on the main thread whatever thread the bridge call arrives
     * on.
     */
    private Handler mMainHandler;
    /**
     * Static and filled once by the static block below. Only PlayVoiceListener and
     * RecordVoiceListener read it, and they call indexOfKey first so that unknown codes can be
     * passed through unchanged.
     */
    private static SparseIntArray sImVoiceErrorCode = new SparseIntArray();

    // Maps SDK voice error codes to the codes reported to the game
    static {
        // -102 and -202 both map to 3, so once translated the game receives the same code for
        // either; any code not listed here is reported as it came.
        sImVoiceErrorCode.put(-101, 2);
        sImVoiceErrorCode.put(-103, 1);
        sImVoiceErrorCode.put(-102, 3);
        sImVoiceErrorCode.put(-202, 3);
        sImVoiceErrorCode.put(-201, 4);
    }

    /**
     * A Handler on the main looper can be built from any thread, so the module can be constructed
     * off the main thread and still post there.
     */
    public VoiceModule(GameApplication application) {
        mApplication = application;
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Builds an RtcConfig for the app id and role and calls the service's init on the calling
     * thread. Unlike joinRoom it neither registers events nor posts to the main thread, and it
     * returns nothing to the game.
     */
    @UNBridgeMethod(callName = "requestInitRtc")
    public void initRtc(@UNBridgeParam("appId") String appId, @UNBridgeParam("clientRole") int clientRole) {
        SdkLog.i(SDK_INTERACTION, "initRtc, appId = " + appId + ", clientRole=" + clientRole);
        RtcConfig config = new RtcConfig(appId);
        config.setClientRole(clientRole);
        ComponentsHelper.getComponent(IRtcService.class).init(config);
    }

    @UNBridgeMethod(callName = "requestJoinRoom")
    public void joinRoom(@UNBridgeParam("roomId") String roomId, @UNBridgeParam("uid") String uid,
                         @UNBridgeParam("token") String token) {
        SdkLog.i(SDK_INTERACTION, "joinRoom");
        // Every room event is registered before the join is posted, so the callback can send any
        // of them as soon as the service starts calling it.
        UNBridge.registerEvent(RTC_JOIN_ROOM_RESULT);
        UNBridge.registerEvent(RTC_ERROR_RESULT);
        UNBridge.registerEvent(RTC_USER_JOINED_RESULT);
        UNBridge.registerEvent(RTC_USER_OFFLINE_RESULT);
        UNBridge.registerEvent(RTC_USER_MUTE_RESULT);
        UNBridge.registerEvent(RTC_VOLUME_INDICATION_RESULT);
        UNBridge.registerEvent(RTC_LEAVE_ROOM_RESULT);
        UNBridge.registerEvent(RTC_CONNECTION_LOST_RESULT);
        UNBridge.registerEvent(RTC_USER_MUTE_REMOTE_RESULT);

        // The activity and the service are read here, on the bridge's thread, and captured by the
        // lambda. The join itself runs later on the main thread, so this method returns before the
        // join has started.
        final Activity currentActivity = mApplication.getCurrentActivity();
        final IRtcService service = ComponentsHelper.getComponent(IRtcService.class);
        mMainHandler.post(() -> {
            // A new RtcAudioCallback is created for each join; a success or a join-related error
            // from it arrives as requestJoinRoomResult.
            service.joinRoom(currentActivity, roomId, uid, token, new RtcAudioCallback());
        });
    }

    /**
     * Always returns 0 at once, because the leave is only posted. The actual outcome reaches the
     * game as requestLeaveRoomResult, which onLeaveChannel on the join callback sends.
     */
    @UNBridgeMethod(callName = "requestLeaveRoom", sync = true)
    public int leaveRoom() {
        SdkLog.i(SDK_INTERACTION, "leaveRoom");

        // Handler posts run in order, so this leave runs after any join already posted through the
        // same handler.
        mMainHandler.post(() -> ComponentsHelper.getComponent(IRtcService.class).leaveRoom());

        return 0;
    }

    @UNBridgeMethod(callName = "requestMuteLocalAudioStream", sync = true)
    public int disableMicrophone(@UNBridgeParam("mute") boolean mute) {
        SdkLog.i(SDK_INTERACTION, "disableMicrophone, mute:" + mute);
        // The mute flag and the current Activity go to disableMicrophone, and the service's status
        // comes back to the game unchanged.
        return ComponentsHelper.getComponent(IRtcService.class).disableMicrophone(mApplication.getCurrentActivity(), mute);
    }

    @UNBridgeMethod(callName = "requestMuteRemoteAudioStream", sync = true)
    public int muteUserByUid(@UNBridgeParam("uid") String userId, @UNBridgeParam("mute") boolean mute) {
        SdkLog.i(SDK_INTERACTION, "muteUserByUid, mute:" + mute);
        // Mutes or unmutes one remote user by id and returns the service status as is.
        return ComponentsHelper.getComponent(IRtcService.class).muteUserByUid(userId, mute);
    }

    @UNBridgeMethod(callName = "requestMuteAllRemoteAudioStreams", sync = true)
    public int muteAllUsers(@UNBridgeParam("mute") boolean mute) {
        SdkLog.i(SDK_INTERACTION, "muteAllUsers, mute:" + mute);
        return ComponentsHelper.getComponent(IRtcService.class).muteAllUsers(mute);
    }

    @UNBridgeMethod(callName = "requestRTCAdjustRemoteAudioVolume", sync = true)
    public int adjustRemoteAudioVolume(@UNBridgeParam("uid") String userId, @UNBridgeParam("volume") int volume) {
        SdkLog.i(SDK_INTERACTION, "adjustRemoteAudioVolume, uid:" + userId + ", volume:" + volume);
        // Whatever the service does with the volume, this method returns 0. The volume is passed
        // through without any range check here.
        ComponentsHelper.getComponent(IRtcService.class).adjustRemoteAudioVolume(userId, volume);
        return 0;
    }

    @UNBridgeMethod(callName = "requestSetClientRole", sync = true)
    public int setClientRole(@UNBridgeParam("clientRole") int role) {
        SdkLog.i(SDK_INTERACTION, "setClientRole, role:" + role);
        // The role int goes to the service unmapped, unlike the profile and mode values below,
        // which are turned into enums.
        return ComponentsHelper.getComponent(IRtcService.class).setClientRole(role);
    }

    @UNBridgeMethod(callName = "requestAdjustRecordingSignalVolume", sync = true)
    public int adjustRecordingSignalVolume(@UNBridgeParam("volume") int volume) {
        SdkLog.i(SDK_INTERACTION, "adjustRecordingSignalVolume, volume:" + volume);
        return ComponentsHelper.getComponent(IRtcService.class).adjustRecordingSignalVolume(volume);
    }

    @UNBridgeMethod(callName = "requestConfigTeamId", sync = true)
    public int configTeamId(@UNBridgeParam("teamId") String teamId) {
        SdkLog.i(SDK_INTERACTION, "configTeamId, teamId:" + teamId);
        return ComponentsHelper.getComponent(IRtcService.class).configTeamId(teamId);
    }

    @UNBridgeMethod(callName = "requestAdjustPlaybackSignalVolume", sync = true)
    public int adjustPlaybackSignalVolume(@UNBridgeParam("volume") int volume) {
        SdkLog.i(SDK_INTERACTION, "adjustPlaybackSignalVolume, volume:" + volume);
        return ComponentsHelper.getComponent(IRtcService.class).adjustPlaybackSignalVolume(volume);
    }

    @UNBridgeMethod(callName = "requestEnableRangeAudio", sync = true)
    public int enableRangeAudio(@UNBridgeParam("enable") boolean enable) {
        SdkLog.i(SDK_INTERACTION, "enableRangeAudio, enable:" + enable);
        return ComponentsHelper.getComponent(IRtcService.class).enableRangeAudio(enable);
    }

    /**
     * Maps the game's integer onto AudioPerfProfile: 1 is low, 2 is mid, 3 is high, and any other
     * value, for example 0 or 5, is auto. The method returns 0 regardless of what the service
     * does.
     */
    @UNBridgeMethod(callName = "requestSetAudioPerfProfile", sync = true)
    public int setAudioPerfProfile(@UNBridgeParam("profile") int profile) {
        SdkLog.i(SDK_INTERACTION, "setAudioPerfProfile, profile:" + profile);

        final AudioPerfProfile audioProfile;
        switch (profile) {
            case 1:
                audioProfile = AudioPerfProfile.AUDIO_PERF_PROFILE_LOW;
                break;

            case 2:
                audioProfile = AudioPerfProfile.AUDIO_PERF_PROFILE_MID;
                break;

            case 3:
                audioProfile = AudioPerfProfile.AUDIO_PERF_PROFILE_HIGH;
                break;

            default:
                // No break is needed because this is the last branch. audioProfile is assigned on
                // every path, which the final local requires before it is used.
                audioProfile = AudioPerfProfile.AUDIO_PERF_PROFILE_AUTO;

        }

        ComponentsHelper.getComponent(IRtcService.class).setAudioPerfProfile(audioProfile);
        return 0;
    }

    /**
     * Maps 1 to team and 2 to world. Any other value, such as 0 or -1, becomes
     * RANGE_AUDIO_MODE_UNDEFINED and is still sent on. The current Activity is passed along, and
     * the service status is returned.
     */
    @UNBridgeMethod(callName = "requestSetAudioSendMode", sync = true)
    public int setAudioSendMode(@UNBridgeParam("mode") int mode) {
        final RangeAudioMode audioMode;
        switch (mode) {
            case 1:
                audioMode = RangeAudioMode.RANGE_AUDIO_MODE_TEAM;
                break;

            case 2:
                audioMode = RangeAudioMode.RANGE_AUDIO_MODE_WORLD;
                break;

            default:
                audioMode = RangeAudioMode.RANGE_AUDIO_MODE_UNDEFINED;

        }

        // The log shows the mapped enum rather than the raw int, so an out-of-range input appears
        // in the log as UNDEFINED.
        SdkLog.i(SDK_INTERACTION, "setAudioSendMode, mode:" + audioMode);
        return ComponentsHelper.getComponent(IRtcService.class).setAudioSendMode(mApplication.getCurrentActivity(), audioMode);
    }

    /**
     * Uses the same 1/2/other mapping as setAudioSendMode, but this service call takes no
     * Activity.
     */
    @UNBridgeMethod(callName = "requestSetAudioRecvMode", sync = true)
    public int setAudioReceiveMode(@UNBridgeParam("mode") int mode) {
        final IRtcService service = ComponentsHelper.getComponent(IRtcService.class);

        final RangeAudioMode audioMode;
        switch (mode) {
            case 1:
                audioMode = RangeAudioMode.RANGE_AUDIO_MODE_TEAM;
                break;

            case 2:
                audioMode = RangeAudioMode.RANGE_AUDIO_MODE_WORLD;
                break;

            default:
                audioMode = RangeAudioMode.RANGE_AUDIO_MODE_UNDEFINED;

        }

        SdkLog.i(SDK_INTERACTION, "setAudioReceiveMode, mode:" + audioMode);
        return service.setAudioReceiveMode(audioMode);
    }

    @UNBridgeMethod(callName = "requestUpdateAudioRecvRange", sync = true)
    public int updateAudioReceiveRange(@UNBridgeParam("minRange") int minRange, @UNBridgeParam("maxRange") int maxRange) {
        SdkLog.i(SDK_INTERACTION, "updateAudioReceiveRange, range:[" + minRange + ", " + maxRange + "]");
        // Both bounds are forwarded as given; nothing here checks minRange against maxRange.
        return ComponentsHelper.getComponent(IRtcService.class).updateAudioReceiveRange(minRange, maxRange);
    }

    @UNBridgeMethod(callName = "requestUpdateSelfPosition", sync = true)
    public int updateSelfPosition(@UNBridgeParam("x") int x, @UNBridgeParam("y") int y,
                                  @UNBridgeParam("z") int z) {
        SdkLog.i(SDK_INTERACTION, "updateSelfPosition, position:[" + x + ", " + y + ", " + z + "]");
        // The position is passed as three integers exactly as the game sent them, and the
        // service's status is returned.
        return ComponentsHelper.getComponent(IRtcService.class).updateSelfPosition(x, y, z);
    }

    @UNBridgeMethod(callName = "requestUpdateToken", sync = true)
    public int updateToken(@UNBridgeParam("token") String token) {
        SdkLog.i(SDK_INTERACTION, "renewToken");
        // Bridged as requestUpdateToken but calls renewToken, and the log line names the service
        // call.
        return ComponentsHelper.getComponent(IRtcService.class).renewToken(token);
    }

    @UNBridgeMethod(callName = "requestInitIM")
    public void initVoice(@UNBridgeParam("savePath") String savePath, @UNBridgeParam("playMode") int playMode,
                          @UNBridgeParam("expireTime") long expireTime) {
        SdkLog.i(SDK_INTERACTION, "initVoice");

        // Configures the voice-message service with the storage path, play mode and expiry.
        // expireTime is taken as seconds, so 3600 is passed as 3600 with TimeUnit.SECONDS, which
        // is one hour.
        VoiceMessageConfig config = new VoiceMessageConfig.Builder()
                .setVoiceStorePath(savePath)
                .setExpireTime(expireTime, TimeUnit.SECONDS)
                .setPlayMode(playMode)
                .setRecordVoiceListener(new RecordVoiceListener())
                .setPlayVoiceListener(new PlayVoiceListener(true))
                .build();

        ComponentsHelper.getComponent(IVoiceMessageService.class).initWithConfig(mApplication.getCurrentActivity(), config);
    }

    @UNBridgeMethod(callName = "requestStartPlay")
    public void playVoice(@UNBridgeParam("voiceIds") String voiceIds) {
        // voiceIds is a JSON array string: for example ["a","b"] becomes a two-element list,
        // passed to play in that order.
        SdkLog.v(SDK_INTERACTION, "playVoice");
        // The anonymous TypeToken subclass keeps the generic List<String> type at run time, so
        // Gson builds a list of strings rather than untyped objects.
        Type type = new TypeToken<List<String>>() {
        }.getType();

        List<String> voiceIdList = GSON.fromJson(voiceIds, type);

        // Play events are registered after parsing. If fromJson throws on malformed input, the
        // method stops before these events are registered and before play is called.
        UNBridge.registerEvent(IM_START_PLAY_RESULT);
        UNBridge.registerEvent(IM_FINISH_PLAY_RESULT);

        ComponentsHelper.getComponent(IVoiceMessageService.class).play(voiceIdList);
    }

    @UNBridgeMethod(callName = "requestStopPlay")
    public void stopPlayVoice() {
        SdkLog.v(SDK_INTERACTION, "stopPlayVoice");
        ComponentsHelper.getComponent(IVoiceMessageService.class).stop();
    }

    @UNBridgeMethod(callName = "requestStartRecord")
    public void beginRecordVoice() {
        SdkLog.v(SDK_INTERACTION, "beginRecordVoice");

        // Registers the five record events before recording starts. The listener that sends them
        // is the RecordVoiceListener that initVoice put into the service config.
        UNBridge.registerEvent(IM_START_RECORD_RESULT);
        UNBridge.registerEvent(IM_FINISH_RECORD_RESULT);
        UNBridge.registerEvent(IM_NOTIFY_LEFT_SECOND_RESULT);
        UNBridge.registerEvent(IM_EXCEED_LIMIT_TIME_RESULT);
        UNBridge.registerEvent(IM_RECORD_VOLUME_RESULT);

        ComponentsHelper.getComponent(IVoiceMessageService.class).beginRecord();
    }

    @UNBridgeMethod(callName = "requestCancelRecord")
    public void cancelRecordVoice() {
        SdkLog.v(SDK_INTERACTION, "cancelRecordVoice");
        // Cancels the recording in progress; in this class no event reports the cancel itself.
        ComponentsHelper.getComponent(IVoiceMessageService.class).cancelRecord();
    }

    @UNBridgeMethod(callName = "requestStopRecord")
    public void endRecordVoice() {
        SdkLog.v(SDK_INTERACTION, "endRecordVoice");
        // Ends the recording and starts the upload. The game gets the resulting voice id in
        // requestFinishRecordResult from RecordVoiceListener.onUploadSuccess.
        ComponentsHelper.getComponent(IVoiceMessageService.class).endRecordAndUpload();
    }

    @UNBridgeMethod(callName = "requestRelease")
    public void releaseVoice() {
        SdkLog.v(SDK_INTERACTION, "releaseVoice");
        // Releases only the voice-message service; room audio and speech recognition are torn down
        // separately through leaveRoom and unInit.
        ComponentsHelper.getComponent(IVoiceMessageService.class).release();
    }

    @UNBridgeMethod(callName = "requestTranslate")
    public void translate(@UNBridgeParam("voiceId") String voiceId, @UNBridgeParam() UNBridgeContext bridgeContext) {
        SdkLog.v(SDK_INTERACTION, "translate voice");

        // The answer goes through the caller's UNBridgeContext rather than an event, so each
        // request gets its own reply. Both replies echo voiceId, so the game can match a reply to
        // its request.
        ComponentsHelper.getComponent(IVoiceTranslateService.class).translate(voiceId, new IVoiceTranslateListener() {
            @Override
            public void onSuccess(String text) {
                JSONObject resultInfo = new JSONObject();
                // Success uses code 0 and adds the recognized text as voiceContent; the failure
                // reply below has no voiceContent key.
                BaseModule.add(resultInfo, "code", 0);
                BaseModule.add(resultInfo, "message", "translate voice success");
                BaseModule.add(resultInfo, "voiceId", voiceId);
                BaseModule.add(resultInfo, "voiceContent", text);

                bridgeContext.callBackResult(resultInfo);
            }

            @Override
            public void onFail(int code, String message) {
                JSONObject resultInfo = new JSONObject();
                // The service's code and message are forwarded unchanged; nothing on this path
                // maps them through sImVoiceErrorCode.
                BaseModule.add(resultInfo, "code", code);
                BaseModule.add(resultInfo, "message", message);
                BaseModule.add(resultInfo, "voiceId", voiceId);

                bridgeContext.callBackResult(resultInfo);
            }
        });
    }

    @UNBridgeMethod(callName = "requestASRInit")
    public void initEngine(@UNBridgeParam("playMode") int playMode) {
        SdkLog.v(SDK_INTERACTION, "initEngine");

        // Registers all eleven speech-recognition events before init, because init reports its own
        // outcome as requestInitResult.
        UNBridge.registerEvent(ASR_INIT_RESULT);
        UNBridge.registerEvent(ASR_START_ENGINE_RESULT);
        UNBridge.registerEvent(ASR_STOP_ENGINE_RESULT);
        UNBridge.registerEvent(ASR_ENGINE_ERROR_RESULT);
        UNBridge.registerEvent(ASR_START_RECORD_RESULT);
        UNBridge.registerEvent(ASR_STOP_RECORD_RESULT);
        UNBridge.registerEvent(ASR_CANCEL_RECORD_RESULT);
        UNBridge.registerEvent(ASR_PARTIAL_TRANSLATE_RESULT);
        UNBridge.registerEvent(ASR_TRANSLATE_RESULT);
        UNBridge.registerEvent(ASR_FINAL_TRANSLATE_RESULT);
        UNBridge.registerEvent(ASR_RECORD_VOLUME_RESULT);

        Activity activity = mApplication.getCurrentActivity();
        // false makes this PlayVoiceListener forward playback error codes unmapped, unlike the one
        // initVoice gives to the voice-message service.
        ASRInitConfig initConfig = new ASRInitConfig(activity, playMode,
                new SpeechRecognitionListener(), new PlayVoiceListener(false));
        ComponentsHelper.getComponent(ISpeechRecognitionService.class).init(initConfig);
    }

    @UNBridgeMethod(callName = "requestASRStartRecord")
    public void startRecord() {
        SdkLog.v(SDK_INTERACTION, "startRecord");
        // Start, stop and cancel outcomes arrive through SpeechRecognitionListener under
        // requestStartRecordResult, requestStopRecordResult and requestCancelRecordResult.
        ComponentsHelper.getComponent(ISpeechRecognitionService.class).startRecord();
    }

    @UNBridgeMethod(callName = "requestASRStopRecord")
    public void stopRecord() {
        SdkLog.v(SDK_INTERACTION, "stopRecord");
        ComponentsHelper.getComponent(ISpeechRecognitionService.class).stopRecord();
    }

    @UNBridgeMethod(callName = "requestASRCancelRecord")
    public void cancelRecord() {
        SdkLog.v(SDK_INTERACTION, "cancelRecord");
        ComponentsHelper.getComponent(ISpeechRecognitionService.class).cancelRecord();
    }

    @UNBridgeMethod(callName = "requestASRUnInit")
    public void unInit() {
        SdkLog.v(SDK_INTERACTION, "unInit");
        // Tears down speech recognition; this method unregisters no events.
        ComponentsHelper.getComponent(ISpeechRecognitionService.class).unInit();
    }

    @UNBridgeMethod(callName = "requestASRStartPlayVoice")
    public void startPlay(@UNBridgeParam("voiceIds") String voiceIds) {
        SdkLog.v(SDK_INTERACTION, "startPlay");
        // Playback through the speech-recognition service reuses the voice-message play event
        // names, so the game sees both kinds of playback on the same two events. Here the events
        // are registered before parsing, the reverse of playVoice.
        UNBridge.registerEvent(IM_START_PLAY_RESULT);
        UNBridge.registerEvent(IM_FINISH_PLAY_RESULT);

        Type type = new TypeToken<List<String>>() {
        }.getType();
        // Parses the same JSON array format as playVoice; for example ["x"] yields a one-element
        // list.
        List<String> voiceIdList = GSON.fromJson(voiceIds, type);

        ComponentsHelper.getComponent(ISpeechRecognitionService.class).playVoice(voiceIdList);
    }

    @UNBridgeMethod(callName = "requestASRStopPlayVoice")
    public void stopPlay() {
        SdkLog.v(SDK_INTERACTION, "stopPlay");
        ComponentsHelper.getComponent(ISpeechRecognitionService.class).stopVoice();
    }

    /**
     * Turns each recognition callback into one bridge event. The class is static, so it holds no
     * reference to the module and uses only the static constants.
     */
    private static class SpeechRecognitionListener implements ISpeechRecognitionListener {

        @Override
        public void initSuccess(String message) {
            SdkLog.v(SDK_INTERACTION, "initSuccess");

            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "message", message);
            UNBridge.sendEvent(ASR_INIT_RESULT, resultInfo);
        }

        @Override
        public void initFiled(int errorCode, String errorMsg) {
            // Both init outcomes go to requestInitResult. The game can tell a failure by the code
            // key, which initSuccess leaves out.
            SdkLog.v(SDK_INTERACTION, "initFiled  errorCode = " + errorCode + " &errorMsg = " + errorMsg);

            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "code", errorCode);
            BaseModule.add(resultInfo, "message", errorMsg);
            UNBridge.sendEvent(ASR_INIT_RESULT, resultInfo);
        }

        @Override
        public void engineStart(String message) {
            SdkLog.v(SDK_INTERACTION, "engineStart");

            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "message", message);
            UNBridge.sendEvent(ASR_START_ENGINE_RESULT, resultInfo);
        }

        @Override
        public void engineStop(String message) {
            SdkLog.v(SDK_INTERACTION, "engineStop");

            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "message", message);
            UNBridge.sendEvent(ASR_STOP_ENGINE_RESULT, resultInfo);
        }

        @Override
        public void engineError(int errorCode, String errorMsg) {
            SdkLog.v(SDK_INTERACTION, "engineError  errorCode = " + errorCode + " &errorMsg = " + errorMsg);

            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "code", errorCode);
            BaseModule.add(resultInfo, "message", errorMsg);
            UNBridge.sendEvent(ASR_ENGINE_ERROR_RESULT, resultInfo);
        }

        @Override
        public void startRecordSuccess() {
            SdkLog.v(SDK_INTERACTION, "startRecordSuccess");

            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "message", "start record voice");
            UNBridge.sendEvent(ASR_START_RECORD_RESULT, resultInfo);
        }

        @Override
        public void startRecordFailed(int errorCode, String errorMsg) {
            SdkLog.v(SDK_INTERACTION, "startRecordFailed  errorCode = " + errorCode + " &errorMsg = " + errorMsg);

            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "code", errorCode);
            BaseModule.add(resultInfo, "message", errorMsg);
            UNBridge.sendEvent(ASR_START_RECORD_RESULT, resultInfo);
        }

        @Override
        public void stopRecordSuccess() {
            SdkLog.v(SDK_INTERACTION, "stopRecordSuccess");

            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "message", "stop record voice");
            UNBridge.sendEvent(ASR_STOP_RECORD_RESULT, resultInfo);
        }

        @Override
        public void stopRecordFailed(int errorCode, String errorMsg) {
            SdkLog.v(SDK_INTERACTION, "stopRecordFailed  errorCode = " + errorCode + " &errorMsg = " + errorMsg);

            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "code", errorCode);
            BaseModule.add(resultInfo, "message", errorMsg);
            UNBridge.sendEvent(ASR_STOP_RECORD_RESULT, resultInfo);
        }

        @Override
        public void cancelRecordSuccess() {
            SdkLog.v(SDK_INTERACTION, "cancelRecordSuccess");

            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "message", "cancel record voice");
            UNBridge.sendEvent(ASR_CANCEL_RECORD_RESULT, resultInfo);
        }

        @Override
        public void cancelRecordFailed(int errorCode, String errorMsg) {
            SdkLog.v(SDK_INTERACTION, "cancelRecordFailed  errorCode = " + errorCode + " &errorMsg = " + errorMsg);

            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "code", errorCode);
            BaseModule.add(resultInfo, "message", errorMsg);
            UNBridge.sendEvent(ASR_CANCEL_RECORD_RESULT, resultInfo);
        }

        @Override
        public void partialResult(String text, String voiceId) {
            // The voiceId argument is not put in the payload; only the partial text is sent.
            SdkLog.v(SDK_INTERACTION, "partialResult  result = " + text);

            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "message", "partial translate result");
            BaseModule.add(resultInfo, "partialResult", text);
            UNBridge.sendEvent(ASR_PARTIAL_TRANSLATE_RESULT, resultInfo);
        }

        @Override
        public void volumeLevel(double volume) {
            // Unlike the other success callbacks of this class, this one includes code 0; the
            // volume is sent as the double it received.
            SdkLog.v(SDK_INTERACTION, "volumeLevel  result = " + volume);

            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "code", 0);
            BaseModule.add(resultInfo, "volume", volume);
            UNBridge.sendEvent(ASR_RECORD_VOLUME_RESULT, resultInfo);
        }

        @Override
        public void translateResult(String text) {
            SdkLog.v(SDK_INTERACTION, "translateResult  result = " + text);

            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "message", "translate result");
            BaseModule.add(resultInfo, "translateResult", text);
            UNBridge.sendEvent(ASR_TRANSLATE_RESULT, resultInfo);
        }

        @Override
        public void finalResultSuccess(ASRResult asrResult) {
            // asrResult is dereferenced in this log line first, so a null result throws before any
            // event is sent. The payload carries translateResult, voiceId and voiceTime.
            SdkLog.v(SDK_INTERACTION, "finalResultSuccess  translate = " + asrResult.getTranslateResult() + "voiceId = " + asrResult.getVoiceId());

            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "message", "final translate result success");
            BaseModule.add(resultInfo, "translateResult", asrResult.getTranslateResult());
            BaseModule.add(resultInfo, "voiceId", asrResult.getVoiceId());
            BaseModule.add(resultInfo, "voiceTime", asrResult.getVoiceTime());
            UNBridge.sendEvent(ASR_FINAL_TRANSLATE_RESULT, resultInfo);
        }

        @Override
        public void finalResultFailed(ASRResult asrResult, int errorCode, String errMsg) {
            // Shares requestFinalTranslateResult with the success case. The failure payload adds
            // code and whatever translateResult the ASRResult holds, but no voiceId or voiceTime.
            SdkLog.v(SDK_INTERACTION, "finalResultFailed translate = " + asrResult.getTranslateResult() + " errorCode = " + errorCode + " &errorMsg = " + errMsg);

            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "code", errorCode);
            BaseModule.add(resultInfo, "message", errMsg);
            BaseModule.add(resultInfo, "translateResult", asrResult.getTranslateResult());
            UNBridge.sendEvent(ASR_FINAL_TRANSLATE_RESULT, resultInfo);
        }
    }

    /**
     * Used by both the voice-message and the speech-recognition services; the constructor flag
     * decides whether error codes are translated.
     */
    private static class PlayVoiceListener implements IPlayVoiceListener {

        /**
         * Set once at construction: true when created by initVoice, false when created by
         * initEngine.
         */
        private final boolean mIsCustomCode;

        protected PlayVoiceListener(boolean isUseCustomCode) {
            mIsCustomCode = isUseCustomCode;
        }

        @Override
        public void onStart(String voiceId) {
            SdkLog.v(SDK_INTERACTION, "onPlayStart  voiceId = " + voiceId);

            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "code", 0);
            BaseModule.add(resultInfo, "message", "start play voice");
            BaseModule.add(resultInfo, "voiceId", voiceId);
            UNBridge.sendEvent(IM_START_PLAY_RESULT, resultInfo);
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            SdkLog.v(SDK_INTERACTION, "onPlayError errorCode = " + errorCode + " &errorMsg = " + errorMessage);

            JSONObject resultInfo = new JSONObject();
            // indexOfKey tells an absent key apart from a key mapped to 0, since a plain get
            // returns 0 for both. For example, with the flag set, -103 is sent as 1; with the flag
            // clear, or for a code such as -999 that is not in the table, the raw code is sent.
            int index = sImVoiceErrorCode.indexOfKey(errorCode);
            BaseModule.add(resultInfo, "code", index >= 0 && mIsCustomCode ? sImVoiceErrorCode.get(errorCode) : errorCode);
            BaseModule.add(resultInfo, "message", errorMessage);

            // Playback errors go to requestStartPlayResult, not the finish event, and carry no
            // voiceId.
            UNBridge.sendEvent(IM_START_PLAY_RESULT, resultInfo);
        }

        @Override
        public void onComplete(String voiceId) {
            SdkLog.v(SDK_INTERACTION, "onPlayComplete  voiceId = " + voiceId);

            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "code", 0);
            BaseModule.add(resultInfo, "message", "play voice onComplete");
            BaseModule.add(resultInfo, "voiceId", voiceId);

            // Completion is the only path to requestFinishPlayResult, and it echoes the voiceId
            // that finished.
            UNBridge.sendEvent(IM_FINISH_PLAY_RESULT, resultInfo);
        }

        public void onDownLoadSuccess(String voiceId, File file) {
            SdkLog.i(SDK_INTERACTION, "download voice success, voiceId:" + voiceId);
        }
    }

    /**
     * Forwards room callbacks as bridge events. joinRoom creates a new instance for each join,
     * while the join-error list is static and shared by all instances.
     */
    private static class RtcAudioCallback extends AudioCallback {

        /**
         * Error codes treated as join failures: onError sends these to requestJoinRoomResult
         * instead of requestErrorResult.
         */
        private static ArrayList<Integer> joinRoomErrors = new ArrayList<>();

        static {
            joinRoomErrors.add(-3);
            joinRoomErrors.add(-11);
            joinRoomErrors.add(-12);
        }

        @Override
        public void onSuccess(@Nullable AudioResult result) {
            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "code", 0);
            BaseModule.add(resultInfo, "message", "join room success");
            if (result != null) {
                BaseModule.add(resultInfo, "roomId", result.getRoomId());
                BaseModule.add(resultInfo, "userId", result.getUid());
                BaseModule.add(resultInfo, "elapsed", result.getElapsed());
            }

            UNBridge.sendEvent(RTC_JOIN_ROOM_RESULT, resultInfo);
        }

        @Override
        public void onError(int errCode, String errMsg) {
            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "code", errCode);
            BaseModule.add(resultInfo, "message", errMsg);

            // contains autoboxes errCode and compares by equals, so it matches -3, -11 and -12 by
            // value. For example, -11 goes to requestJoinRoomResult with code -11, while -5 goes
            // to requestErrorResult.
            if (joinRoomErrors.contains(errCode)) {
                UNBridge.sendEvent(RTC_JOIN_ROOM_RESULT, resultInfo);
            } else {
                UNBridge.sendEvent(RTC_ERROR_RESULT, resultInfo);
            }
        }

        @Override
        public void onUserJoined(String userId, int elapsed) {
            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "code", 0);
            BaseModule.add(resultInfo, "message", "user joined");
            BaseModule.add(resultInfo, "userId", userId);
            // elapsed is passed through as the int the service gave; no unit conversion is done
            // here.
            BaseModule.add(resultInfo, "elapsed", elapsed);

            UNBridge.sendEvent(RTC_USER_JOINED_RESULT, resultInfo);
        }

        @Override
        public void onLeaveChannel() {
            SdkLog.i(SDK_INTERACTION, "onLeaveChannel");

            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "code", 0);
            BaseModule.add(resultInfo, "message", "leave room success");

            UNBridge.sendEvent(RTC_LEAVE_ROOM_RESULT, resultInfo);
        }

        @Override
        public void onUserOffline(String userId, int reason) {
            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "code", 0);
            BaseModule.add(resultInfo, "message", "user offline");
            BaseModule.add(resultInfo, "userId", userId);
            // The reason code goes to the game unmapped.
            BaseModule.add(resultInfo, "reason", reason);

            UNBridge.sendEvent(RTC_USER_OFFLINE_RESULT, resultInfo);
        }

        @Override
        public void onUserMuteAudio(String userId, boolean muted) {
            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "code", 0);
            BaseModule.add(resultInfo, "message", "user mute audio success");
            BaseModule.add(resultInfo, "userId", userId);
            // The boolean is sent as 1 or 0, the same encoding onMuteAllRemoteAudio uses.
            BaseModule.add(resultInfo, "isMuted", muted ? 1 : 0);

            UNBridge.sendEvent(RTC_USER_MUTE_RESULT, resultInfo);
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "code", 0);
            BaseModule.add(resultInfo, "message", "audio volume indication");
            // JsonMapper serializes the speakers array before it is added, so the whole list
            // travels inside this one payload under speakers.
            BaseModule.add(resultInfo, "speakers", JsonMapper.toJson(speakers));
            BaseModule.add(resultInfo, "totalVolume", totalVolume);

            UNBridge.sendEvent(RTC_VOLUME_INDICATION_RESULT, resultInfo);
        }

        @Override
        public void onNetworkQuality(String userId, int txQuality, int rxQuality) {
        }

        @Override
        public void onConnectionLost() {
            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "code", 0);
            BaseModule.add(resultInfo, "message", "connection lost");

            // Only the fact of the loss is reported; the payload holds no user or room id.
            UNBridge.sendEvent(RTC_CONNECTION_LOST_RESULT, resultInfo);
        }

        @Override
        public void onMuteAllRemoteAudio(String userId, boolean muted) {
            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "code", 0);
            BaseModule.add(resultInfo, "message", "mute all remote audio");
            BaseModule.add(resultInfo, "userId", userId);
            BaseModule.add(resultInfo, "isMuted", muted ? 1 : 0);

            UNBridge.sendEvent(RTC_USER_MUTE_REMOTE_RESULT, resultInfo);
        }
    }

    /**
     * An inner, non-static class, so each instance keeps a reference to the module. The one
     * instance made in initVoice serves every recording after that.
     */
    private class RecordVoiceListener implements IRecordVoiceListener {
        /**
         * Per-recording state: onStart resets it to 0, onComplete sets it and onUploadSuccess
         * reads it. The reported duration is therefore the one from onComplete only when
         * onComplete arrives before the upload succeeds; otherwise it is the 0 set in onStart.
         */
        private long durationMs;

        @Override
        public void onStart() {
            // Clearing here keeps a previous recording's duration from being reported for this
            // one.
            durationMs = 0;

            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "code", 0);
            BaseModule.add(resultInfo, "message", "start record voice");
            UNBridge.sendEvent(IM_START_RECORD_RESULT, resultInfo);
        }

        @Override
        public void onAudioVolume(double volume) {
            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "code", 0);
            BaseModule.add(resultInfo, "volume", volume);
            // Record volume has its own event name, separate from the speech-recognition volume
            // event.
            UNBridge.sendEvent(IM_RECORD_VOLUME_RESULT, resultInfo);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            JSONObject resultInfo = new JSONObject();
            // Record errors are always mapped through the table, with no flag involved, and are
            // sent as requestFinishRecordResult with the message prefixed. For example, -201 is
            // sent as code 4 with the text record voice error: followed by errorMsg.
            int index = sImVoiceErrorCode.indexOfKey(errorCode);
            BaseModule.add(resultInfo, "code",
                    index >= 0 ? sImVoiceErrorCode.get(errorCode) : errorCode);
            BaseModule.add(resultInfo, "message", "record voice error:" + errorMsg);
            UNBridge.sendEvent(IM_FINISH_RECORD_RESULT, resultInfo);
        }

        @Override
        public void onTick(long leftMillis) {
            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "code", 0);
            BaseModule.add(resultInfo, "message", "record voice tick notify");
            // leftMillis is truncated to whole seconds by integer division.
            // Example: 2999 ms is reported as 2 and 999 ms as 0.
            BaseModule.add(resultInfo, "leftSecond", leftMillis / 1000);
            UNBridge.sendEvent(IM_NOTIFY_LEFT_SECOND_RESULT, resultInfo);
        }

        @Override
        public void onTickFinish() {
            // Reports that the time limit was reached under its own event. This method sends no
            // finish event; in this class only onUploadSuccess and onError send
            // requestFinishRecordResult.
            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "code", 0);
            BaseModule.add(resultInfo, "message", "record exceed limit time");
            UNBridge.sendEvent(IM_EXCEED_LIMIT_TIME_RESULT, resultInfo);
        }

        @Override
        public void onComplete(long duration) {
            // Only stores the duration; no event is sent until the upload succeeds.
            this.durationMs = duration;
        }

        @Override
        public void onUploadSuccess(String url) {
            JSONObject resultInfo = new JSONObject();
            BaseModule.add(resultInfo, "code", 0);
            BaseModule.add(resultInfo, "message", "upload voice success");
            BaseModule.add(resultInfo, "voiceId", url);
            BaseModule.add(resultInfo, "voiceDuration", durationMs);
            UNBridge.sendEvent(IM_FINISH_RECORD_RESULT, resultInfo);
        }
    }
}
