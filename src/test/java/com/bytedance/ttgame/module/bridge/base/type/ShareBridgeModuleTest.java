/*
 * Opens the SDK web view on a test page and calls the share bridge method the way a page would, by
 * loading a gsdkbridge URL through the web view client. It then reads back the JavaScript callback
 * the SDK evaluated. A messenger share without a thumbnail is answered at once with code 0 and
 * data code 10023, and starts no activity. With a thumbnail it starts an activity for result aimed
 * at the messenger package. Feeding RESULT_OK back through the share service then yields code 1
 * with data code 10000. The messenger package is first installed in the fake package manager.
 */
package com.bytedance.ttgame.module.bridge.base.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.bridge.base.BridgeService;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.webview.WebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import testsupport.StartedSdkTest;

/** A page in the SDK's web view shares through the "share" bridge call. */
public class ShareBridgeModuleTest extends StartedSdkTest {
    /**
     * Takes the text after the callback id "1" and its comma and space, and drops the final
     * character. For example, f("1", {"code":0}) leaves {"code":0}, which is parsed as the answer.
     */
    private static JSONObject lastAnswer(WebView webView) throws Exception {
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        return new JSONObject(js.substring(js.indexOf("\"1\", ") + 5, js.length() - 1));
    }

    private static void call(WebView webView, JSONObject params) {
        // callback_id 1 is the id lastAnswer searches for; the params JSON is URL-encoded into the
        // query.
        String url = "gsdkbridge://call?method=share&params=" + Uri.encode(params.toString()) + "&callback_id=1";
        // A true return means the client took the bridge URL for itself instead of loading it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
    }

    @Test
    public void aPageSharesToMessengerAndGetsTheResult() throws Exception {
        awaitInit();
        PackageInfo messenger = new PackageInfo();
        messenger.packageName = "com.facebook.orca";
        shadowOf(app().getPackageManager()).installPackage(messenger);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Waits for the whitelist before the page opens, so the page's host is judged against a
        // loaded list.
        idleUntil(BridgeService.INSTANCE::hasWhiteList);
        WebViewActivity.open(home, "http://127.0.0.1:18080/event/page.html", "");
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        WebView webView = screen.findViewById(R.id.gsdk_webview_web_view);
        // Clears the queue of started activities, so the later null check sees only what the share
        // call itself starts.
        shadowOf(screen).clearNextStartedActivities();

        JSONObject params = new JSONObject().put("shareType", "messenger").put("contentType", "h5")
                .put("title", "Join me").put("targetUrl", "https://game.example/invite");
        call(webView, params);
        JSONObject answer = lastAnswer(webView);
        assertEquals(0, answer.getInt("code"));
        assertEquals(10023, answer.getJSONObject("data").getInt("code"));
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        // JSONObject.put returns the same object, so the second call sends the earlier fields plus
        // the thumbnail.
        call(webView, params.put("thumbnailUrl", "https://game.example/thumb.png"));
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.facebook.orca", sent.intent.getPackage());
        // The result goes to the share service directly, with the request code the share used, as
        // it would arrive on return to the activity.
        ModuleManager.INSTANCE.getService(IShareService.class)
                .handleShareResultOnActivityResult(sent.requestCode, Activity.RESULT_OK, new Intent());
        answer = lastAnswer(webView);
        assertEquals(1, answer.getInt("code"));
        assertEquals(10000, answer.getJSONObject("data").getInt("code"));
        assertEquals("messenger", answer.getJSONObject("data").getString("shareType"));
    }
}
