package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.module.bridge.base.BridgeService;
import com.bytedance.ttgame.module.webview.WebViewActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * A test of a page in the SDK's web view: the screen opened as the SDK opens it from the game's
 * first activity, and the page's bridge calls loaded as bridge URLs. Every script the SDK runs in
 * the page is kept.
 */
@Config(shadows = WebViewTest.RecordingWebView.class)
public abstract class WebViewTest extends StartedSdkTest {
    /** A page of the game server, which its domain whitelist lets in. */
    protected static final String PAGE = "http://127.0.0.1:18080/event/page.html";

    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    /** The screen showing url, once the webview module has started and the whitelist is in. */
    protected static WebViewActivity openScreen(String url) throws Exception {
        awaitInit();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        idleUntil(BridgeService.INSTANCE::hasWhiteList);
        WebViewActivity.open(home, url, "");
        return Robolectric.buildActivity(WebViewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    protected static WebView page(Activity screen) {
        return screen.findViewById(R.id.gsdk_webview_web_view);
    }

    /** Makes the call as the page does; true if the web view handed it to the bridge. */
    protected static boolean send(WebView page, String method, JSONObject params) {
        scripts(page).clear();
        String url = "gsdkbridge://call?method=" + method + "&params=" + Uri.encode(params.toString()) + "&callback_id=7";
        return shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }

    /** Makes the call and waits for the answer the page gets. */
    protected static JSONObject call(WebView page, String method, JSONObject params) throws Exception {
        send(page, method, params);
        idleUntil(() -> script(page, "onResult(\"7\", ") != null);
        return new JSONObject(script(page, "onResult(\"7\", "));
    }

    /** Waits for the page's event of that name, and gives its params. */
    protected static JSONObject event(WebView page, String name) throws Exception {
        String start = "onEvent(" + JSONObject.quote(name) + ", ";
        idleUntil(() -> script(page, start) != null);
        return new JSONObject(script(page, start));
    }

    /** The JSON after start in the last script that has it; null if none has. */
    private static String script(WebView page, String start) {
        List<String> scripts = scripts(page);
        for (int i = scripts.size() - 1; i >= 0; i--) {
            String script = scripts.get(i);
            int at = script.indexOf(start);
            if (at >= 0) {
                return script.substring(at + start.length(), script.length() - 1);
            }
        }
        return null;
    }

    private static List<String> scripts(WebView page) {
        return ((RecordingWebView) Shadow.extract(page)).scripts;
    }
}
