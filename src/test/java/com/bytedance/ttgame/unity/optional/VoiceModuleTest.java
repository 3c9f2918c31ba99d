/*
 * Drives the voice features through the UnityBridgeTest host: the real-time voice room, recorded
 * voice messages with playback and translation, and speech recognition. call sends key, value
 * pairs and returns the bridge's own value, which is checked for the calls that answer at once.
 * Asynchronous results are awaited by name among the recorded answers, optionally matched on one
 * data key. Because find returns the first match in arrival order, tests that expect a repeated
 * result name give a key to tell the answers apart.
 */
package com.bytedance.ttgame.unity.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.time.Duration;

import rtc.RtcRoomService;
import voice.SpeechRecognitionService;
import voice.VoiceTranslateService;

public class VoiceModuleTest extends UnityBridgeTest {
    @Test
    public void aVoiceRoomIsJoinedReportsItsSpeakersAndIsLeft() throws Exception {
        // The room client is set up with role 1 before any join.
        call("requestInitRtc", "appId", "rtc-app", "clientRole", 1);
        call("requestJoinRoom", "roomId", "r1", "uid", "u1", "token", "");
        // An empty token is refused. With a null key, await returns the first
        // requestJoinRoomResult of any code.
        assertEquals(RtcRoomService.ERROR_INVALID_ARGUMENT, await("requestJoinRoomResult", null, null).getInt("code"));

        call("requestJoinRoom", "roomId", "r1", "uid", "u1", "token", "t1");
        // Matching on code 0 skips the refused join's answer that is still first in the list.
        assertEquals("r1", await("requestJoinRoomResult", "code", 0).getString("roomId"));
        JSONObject volumes = await("requestVolumeIndicationResult", null, null);
        // "speakers" arrives as a JSON string inside the data and has to be parsed on its own; the
        // first speaker is the local user u1.
        assertEquals("u1", new JSONArray(volumes.getString("speakers")).getJSONObject(0).getString("uid"));
        assertEquals(0, call("requestUpdateToken", "token", "t2"));
        assertEquals(0, call("requestLeaveRoom"));
        await("requestLeaveRoomResult", "code", 0);
    }

    @Test
    public void theAudioControlsInTheRoomAnswerTheServicesResults() throws Exception {
        call("requestInitRtc", "appId", "rtc-app", "clientRole", 1);
        call("requestJoinRoom", "roomId", "r2", "uid", "u2", "token", "t1");
        await("requestJoinRoomResult", "code", 0);
        // Each row holds a method name followed by its key, value pairs; every one of these must
        // return 0 while in the room.
        Object[][] calls = {
                {"requestMuteLocalAudioStream", "mute", true}, {"requestMuteRemoteAudioStream", "uid", "u3", "mute", true},
                {"requestMuteAllRemoteAudioStreams", "mute", true}, {"requestRTCAdjustRemoteAudioVolume", "uid", "u3", "volume", 50},
                {"requestSetClientRole", "clientRole", 2}, {"requestAdjustRecordingSignalVolume", "volume", 80},
                {"requestConfigTeamId", "teamId", "blue"}, {"requestAdjustPlaybackSignalVolume", "volume", 90},
                {"requestEnableRangeAudio", "enable", true}, {"requestSetAudioPerfProfile", "profile", 2},
                {"requestSetAudioSendMode", "mode", 1}, {"requestSetAudioRecvMode", "mode", 2},
                {"requestUpdateAudioRecvRange", "minRange", 10, "maxRange", 100}, {"requestUpdateSelfPosition", "x", 1, "y", 2, "z", 3},
        };
        for (Object[] c : calls) {
            Object[] params = new Object[c.length - 1];
            // Drops the name, so the rest is passed to call as params, e.g.
            // {"requestSetAudioSendMode", "mode", 1} becomes ("mode", 1).
            System.arraycopy(c, 1, params, 0, params.length);
            // The method name is the failure message, so a failing row names itself.
            assertEquals((String) c[0], 0, call((String) c[0], params));
        }
        // The local mute from the first row is reported for the local user u2 as isMuted 1.
        assertEquals(1, await("requestUserMuteResult", "userId", "u2").getInt("isMuted"));
        assertEquals(1, await("requestUserMuteRemoteResult", "userId", "u2").getInt("isMuted"));
        // A minimum range above the maximum (100 over 10) is refused at once, without a callback.
        assertEquals(RtcRoomService.ERROR_INVALID_ARGUMENT, call("requestUpdateAudioRecvRange", "minRange", 100, "maxRange", 10));

        call("requestLeaveRoom");
        await("requestLeaveRoomResult", null, null);
        // After leaving, the same controls answer ERROR_NOT_IN_ROOM instead of 0.
        assertEquals(RtcRoomService.ERROR_NOT_IN_ROOM, call("requestMuteLocalAudioStream", "mute", false));
    }

    @Test
    public void aVoiceMessageIsRecordedUploadedPlayedAndTranslated() throws Exception {
        // Voice files go under the app's cache dir.
        call("requestInitIM", "savePath", new File(app().getCacheDir(), "voice").getPath(), "playMode", 0, "expireTime", 3600);
        call("requestStartRecord");
        await("requestStartRecordResult", "code", 0);
        // Advances the main looper's clock by 2.1 s, so the recording runs for over two seconds of
        // looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The first left-second notice recorded carries 59.
        assertEquals(59, await("requestNotifyLeftSecondResult", null, null).getInt("leftSecond"));
        await("requestNotifyVolumeResult", null, null);
        call("requestStopRecord");
        JSONObject recorded = await("requestFinishRecordResult", "code", 0);
        String voiceId = recorded.getString("voiceId");
        // At least 2000 ms, following from the 2100 ms advanced above.
        assertTrue(recorded.getLong("voiceDuration") >= 2000);

        // voiceIds is a JSON array sent as a string, not as an array value.
        call("requestStartPlay", "voiceIds", new JSONArray().put(voiceId).toString());
        await("requestStartPlayResult", "voiceId", voiceId);
        await("requestFinishPlayResult", "voiceId", voiceId);

        call("requestTranslate", "voiceId", voiceId);
        // The translation answers under the same name as the call; its text "[2 s of audio]"
        // matches the two-second recording.
        JSONObject text = await("requestTranslate", null, null);
        assertEquals(0, text.getInt("code"));
        assertEquals("[2 s of audio]", text.getString("voiceContent"));
        call("requestRelease");
    }

    @Test
    public void unknownVoiceIdsAndAStopWithoutRecordingAreErrors() throws Exception {
        call("requestInitIM", "savePath", "", "playMode", 0, "expireTime", 3600);
        call("requestStopRecord");
        // Stopping with no recording answers code 2; playing an unknown id answers code 3.
        assertEquals(2, await("requestFinishRecordResult", null, null).getInt("code"));
        call("requestStartPlay", "voiceIds", "[\"voice-none\"]");
        assertEquals(3, await("requestStartPlayResult", null, null).getInt("code"));
        call("requestTranslate", "voiceId", "voice-none");
        JSONObject text = await("requestTranslate", null, null);
        assertEquals(VoiceTranslateService.ERROR_UNKNOWN_VOICE, text.getInt("code"));
        // The failed translation still echoes the voiceId it was asked for.
        assertEquals("voice-none", text.getString("voiceId"));
    }

    @Test
    public void speechIsRecognisedWhileRecordedAndItsClipPlayed() throws Exception {
        call("requestASRInit", "playMode", 0);
        await("requestInitResult", null, null);
        call("requestASRCancelRecord");
        // A cancel before any start answers ERROR_NOT_RECORDING.
        assertEquals(SpeechRecognitionService.ERROR_NOT_RECORDING, await("requestCancelRecordResult", null, null).getInt("code"));

        call("requestASRStartRecord");
        // Matched on its message, since this answer name is also used by the voice message flow.
        await("requestStartRecordResult", "message", "start record voice");
        await("requestStartEngineResult", null, null);
        // The partial result arrives during the recording; the final one comes only after the
        // stop.
        assertEquals("[1 s of audio]", await("requestPartialTranslateResult", null, null).getString("partialResult"));
        await("requestVolumeLevelResult", null, null);
        call("requestASRStopRecord");
        await("requestStopRecordResult", null, null);
        await("requestTranslateResult", null, null);
        // The final result's voiceId is the clip that is played back below.
        String voiceId = await("requestFinalTranslateResult", null, null).getString("voiceId");
        await("requestStopEngineResult", null, null);

        call("requestASRStartPlayVoice", "voiceIds", new JSONArray().put(voiceId).toString());
        assertNotNull(await("requestStartPlayResult", "voiceId", voiceId));
        call("requestASRStopPlayVoice");
        call("requestASRUnInit");
    }
}
