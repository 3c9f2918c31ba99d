/*
 * Tests the SDK's browser activity through the WebViewTest helpers. openScreen starts it on a URL,
 * page returns its WebView, and call sends a bridge method with JSON params and returns the JSON
 * answer. The tests cover routing of known and unknown methods, the page setting the title, bars
 * and orientation, opening new screens or the outside browser, and closing the screen. They also
 * cover an editor panel that follows the keyboard through a global layout listener.
 */
package com.bytedance.ttgame.module.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;

import core.base.ModuleName;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;

import testsupport.WebViewTest;

/** The SDK's browser screen: the bridge route from its page, and the page's control of it. */
public class WebViewActivityTest extends WebViewTest {
    @Test
    public void aBridgeUrlFromThePageReachesItsHandlerAndTheAnswerGoesBackToThePage() throws Exception {
        WebView page = page(openScreen(PAGE));
        assertTrue(ModuleManager.INSTANCE.getSubModuleByName(ModuleName.WEBVIEW).getInitialized());
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());

        // A handled method answers with an outer code of 1, and its own result sits under data,
        // here also with code 1.
        JSONObject answer = call(page, "view.enableNavBar", new JSONObject().put("enable", false));
        assertEquals(1, answer.getInt("code"));
        assertEquals(1, answer.getJSONObject("data").getInt("code"));

        // An unknown method answers code 0 with a message that names the method.
        answer = call(page, "noSuchMethod", new JSONObject());
        assertEquals(0, answer.getInt("code"));
        assertEquals("no handler for noSuchMethod", answer.getString("msg"));
        // An ordinary http URL is not overridden, so the WebView loads it itself rather than
        // treating it as a bridge call.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1:18080/next.html"));
    }

    @Test
    public void thePageSetsTheTitleBarsAndOrientationOpensPagesAndClosesTheScreen() throws Exception {
        WebViewActivity screen = openScreen(PAGE);
        WebView page = page(screen);
        call(page, "setTitle", new JSONObject().put("title", "Events"));
        assertEquals("Events", ((TextView) screen.findViewById(R.id.gsdk_webview_title)).getText().toString());
        call(page, "view.setNavBarInvisible", new JSONObject());
        assertEquals(View.GONE, screen.findViewById(R.id.gsdk_webview_nav_bar).getVisibility());
        call(page, "view.enableTitleBar", new JSONObject().put("enable", false));
        assertEquals(View.GONE, screen.findViewById(R.id.gsdk_webview_title_bar).getVisibility());
        // The value "landscape" maps to SCREEN_ORIENTATION_SENSOR_LANDSCAPE.
        call(page, "view.setOrientation", new JSONObject().put("orientation", "landscape"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, screen.getRequestedOrientation());

        // open starts a new WebViewActivity with the URL in EXTRA_URL. openByOutBrowser starts a
        // plain ACTION_VIEW intent instead.
        call(page, "open", new JSONObject().put("url", PAGE + "?next=1").put("title", "Next"));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(PAGE + "?next=1", opened.getStringExtra(WebViewActivity.EXTRA_URL));
        call(page, "view.openByOutBrowser", new JSONObject().put("url", "https://example.com/"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());

        // The first close finishes the screen and answers 1. A second close on the same page is
        // refused with code 0 and "context is null".
        assertEquals(1, call(page, "close", new JSONObject()).getInt("code"));
        assertTrue(screen.isFinishing());
        JSONObject again = call(page, "close", new JSONObject());
        assertEquals(0, again.getInt("code"));
        assertEquals("context is null", again.getString("msg"));
    }

    @Test
    public void theEditorShowsUntilTheKeyboardHidesAndItsWatcherLeavesTheLayout() throws Exception {
        WebViewActivity screen = openScreen(PAGE);
        View root = screen.findViewById(R.id.gsdk_webview_root);
        ViewTreeObserver observer = root.getViewTreeObserver();
        // The count is taken before the editor opens, so the test can check that showEditor adds
        // exactly one listener and that hiding the panel removes it again.
        int listeners = globalLayoutListeners(observer);
        call(page(screen), "view.showEditor", new JSONObject().put("url", PAGE + "#editor"));
        View panel = screen.findViewById(R.id.gsdk_webview_editor_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(PAGE + "#editor", shadowOf((WebView) screen.findViewById(R.id.gsdk_webview_editor)).getLastLoadedUrl());
        assertEquals(listeners + 1, globalLayoutListeners(observer));

        // The keyboard takes the lower part of the window, then hides.
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        // Layout passes run at full height, then 250 px shorter while the keyboard is up, which
        // leaves the panel visible. Returning to full height hides the panel and removes its
        // listener.
        int height = ShadowDisplay.getDefaultDisplay().getHeight();
        observer.dispatchOnGlobalLayout();
        display.setHeight(height - 250);
        observer.dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, panel.getVisibility());
        display.setHeight(height);
        observer.dispatchOnGlobalLayout();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(listeners, globalLayoutListeners(observer));
    }

    /**
     * Reads the observer's private listener list by reflection. A null field means no listener was
     * ever added, which counts as 0.
     */
    private static int globalLayoutListeners(ViewTreeObserver observer) {
        Object list = ReflectionHelpers.getField(observer, "mOnGlobalLayoutListeners");
        return list == null ? 0 : ReflectionHelpers.<Integer>callInstanceMethod(list, "size");
    }
}
