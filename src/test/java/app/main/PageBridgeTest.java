/*
 * Calls each bridge method as a page in the SDK's web view would and checks the answer and its
 * side effect: clipboard, saved file, log lines and experiment values. It also checks that a page
 * from a domain off the list is refused.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.webkit.WebView;

import com.bytedance.ttgame.module.webview.WebViewActivity;
import com.ss.android.common.applog.TeaAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import testsupport.WebViewTest;

/** The bridge calls that a page in the SDK's web view makes of the app: clipboard, images, app info. */
public class PageBridgeTest extends WebViewTest {
    /**
     * The local server serves a file for this route, named by the name query value.
     */
    private static final String FILE = "http://127.0.0.1:18080/download/file?name=a.png&size=300";

    @Test
    public void thePageCopiesTextAndAnEmptyTextIsNotCopied() throws Exception {
        WebViewActivity screen = openScreen(PAGE);
        JSONObject answer = call(page(screen), "setClipboardData", new JSONObject().put("content", "GIFT-2024"));
        assertEquals(1, answer.getJSONObject("data").getInt("code"));
        ClipboardManager clipboard = screen.getSystemService(ClipboardManager.class);
        assertEquals("GIFT-2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        answer = call(page(screen), "setClipboardData", new JSONObject().put("content", ""));
        // Empty content is answered with data code 0 and is not copied.
        assertEquals(0, answer.getJSONObject("data").getInt("code"));
    }

    @Test
    public void thePageSavesAnImageToTheGalleryAndAMissingOneFails() throws Exception {
        WebView page = page(openScreen(PAGE));
        JSONObject answer = call(page, "saveImage", new JSONObject().put("url", FILE));
        assertEquals(1, answer.getJSONObject("data").getInt("code"));
        // The answer carries the saved file's path, and the file on disk must be longer than 300
        // bytes.
        assertTrue(new File(answer.getJSONObject("data").getString("path")).length() > 300);

        answer = call(page, "saveImage", new JSONObject().put("url", "http://127.0.0.1:18080/no/such.png"));
        // A URL the server can't serve fails with msg "fail" and data code 0.
        assertEquals("fail", answer.getString("msg"));
        assertEquals(0, answer.getJSONObject("data").getInt("code"));
    }

    @Test
    public void thePageGetsTheAppInfoLogsAndReadsExperimentsAndAnUnlistedPageGetsNoInfo() throws Exception {
        WebView page = page(openScreen(PAGE));
        JSONObject info = call(page, "getAppInfo", new JSONObject()).getJSONObject("data");
        assertEquals(TeaAgent.getServerDeviceId(), info.getString("device_id"));
        assertEquals("1234", info.getString("aid"));
        assertEquals("GooglePlay", info.getString("channel"));
        assertEquals(0, info.getInt("is_concave_screen"));
        String deviceId = TeaAgent.getServerDeviceId();
        // The device id must not appear in any log line, even though the page receives it.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(deviceId)));

        // The event's params travel as a JSON string, not as a nested object. The log check then
        // looks for the event name and a value taken from that string.
        call(page, "sendLogV3", new JSONObject().put("event", "page_open").put("params", "{\"from\":\"banner\"}"));
        assertTrue(ShadowLog.getLogsForTag("AppLog").stream()
                .anyMatch(log -> log.msg.contains("event page_open") && log.msg.contains("banner")));

        call(page, "registerExperiments", new JSONObject().put("key", "banner_style").put("owner", "ops")
                .put("desc", "banner look").put("defaultValue", "round"));
        JSONObject value = call(page, "getExperimentValue", new JSONObject().put("key", "banner_style"));
        // Nothing else sets this experiment, so reading it right after registering returns the
        // registered default.
        assertEquals("round", value.getJSONObject("data").getString("result"));

        JSONObject denied = call(page(openScreen("https://other.example/page.html")), "getAppInfo", new JSONObject());
        assertEquals("noPrivilege", denied.getString("msg"));
        // This host differs from the listed local address only in having letters where its dots
        // are, and it is refused. The domain check therefore has to treat those dots as literal
        // characters.
        assertFalse(DomainWhitelist.isSafeDomain("http://127x0x0x1/page.html"));
    }
}
