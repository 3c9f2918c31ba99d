/*
 * Drives the optional speech and network-diagnosis bridge modules from a test page. It uses call
 * for methods that answer at once, and send plus event for those that report later through named
 * page events. The speech test starts and stops recognition, plays the clip by its voice id, then
 * stops again with nothing recording to get an error event. The network test sets a fake Wi-Fi
 * gateway, resolves localhost, pings twice and measures download speed from the test server. It
 * also checks that a download from a missing path still reports a result event.
 */
package com.bytedance.ttgame.module.bridge.base.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import testsupport.WebViewTest;

/** The optional bridge modules a page uses: speech recognition with playback, and network diagnosis. */
public class SpeechAndNetDiagnoseBridgeTest extends WebViewTest {
    @Test
    public void thePageRecognisesSpeechPlaysTheClipAndHearsOfAStopWithNoRecording() throws Exception {
        WebView page = page(openScreen(PAGE));
        // Init is a direct call and answers with code 1; the later speech steps report only
        // through events.
        assertEquals(1, call(page, "ASRInit", new JSONObject().put("playMode", 0)).getInt("code"));
        send(page, "ASRStart", new JSONObject());
        assertEquals("Engine_Start", event(page, "view.onASRStart").getString("ASR_status"));
        assertEquals("[1 s of audio]", event(page, "view.onASRPartialResult").getString("ASR_Result"));

        send(page, "ASRStop", new JSONObject());
        JSONObject result = event(page, "view.onASRFinalResult");
        assertEquals("FinalResultSuccess", result.getString("ASR_status"));
        // The voice id in the final result names the recording that playback is then asked for.
        String voiceId = result.getString("Voice_Id");
        send(page, "StartPlayAudio", new JSONObject().put("voiceIds", new JSONArray().put(voiceId)));
        assertEquals(voiceId, event(page, "view.onStartPlayAudio").getString("Voice_Id"));
        assertEquals(voiceId, event(page, "view.onCompletePlayAudio").getString("Voice_Id"));

        // The first stop already ended recording, so this second stop reports an error instead of
        // a result.
        send(page, "ASRStop", new JSONObject());
        JSONObject error = event(page, "view.onASRError");
        assertEquals("Error", error.getString("ASR_status"));
        assertEquals("not recording", error.getString("message"));
    }

    @Test
    public void thePageDiagnosesTheNetworkAndAFailedDownloadIsReported() throws Exception {
        WebView page = page(openScreen(PAGE));
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo holds the gateway as an int; getInfo is expected to give this value back as
        // dotted text.
        dhcp.gateway = 0x0101A8C0;
        shadowOf(page.getContext().getApplicationContext().getSystemService(WifiManager.class)).setDhcpInfo(dhcp);
        assertEquals("192.168.1.1", call(page, "getInfo", new JSONObject()).getJSONObject("data").getString("gateway"));

        send(page, "resolveHostName", new JSONObject().put("hostName", "localhost"));
        assertTrue(event(page, "network.onResolveHostNameResult").getJSONArray("ipv4").toString().contains("127.0.0.1"));
        send(page, "pingMethod", new JSONObject().put("hostName", "127.0.0.1").put("count", 2));
        JSONArray pings = event(page, "network.onPingResult").getJSONArray("pings");
        assertEquals(2, pings.length());
        assertEquals("", pings.getJSONObject(1).getString("error"));
        send(page, "downloadSpeed", new JSONObject().put("fileUrl", "http://127.0.0.1:18080/download/file?size=100000"));
        assertTrue(event(page, "network.onDownloadSpeedResult").getLong("speed") > 0);

        send(page, "downloadSpeed", new JSONObject().put("fileUrl", "http://127.0.0.1:18080/no/such/file"));
        // The missing file still produces the same result event, with code 0 where the good
        // download reported a speed.
        assertEquals(0, event(page, "network.onDownloadSpeedResult").getInt("code"));
    }
}
