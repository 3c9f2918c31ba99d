/*
 * Callers open the screen through open with a URL and an optional title. onCreate wires the title
 * bar buttons and gives both WebViews JavaScript, DOM storage and one shared bridge-aware client.
 * It then registers the view and title bridge modules on the main WebView and loads the URL. The
 * editor WebView sits in a panel that openEditor shows; the panel hides when the keyboard hides or
 * back is pressed. Each screen is pushed onto ActivityStackManager in onCreate and popped in
 * onDestroy, and the exit callback runs once the stack is empty.
 */
package com.bytedance.ttgame.module.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.module.bridge.base.BridgeService;
import com.bytedance.ttgame.module.webview.api.IExitWebViewCallback;

import app.base.BridgeRegisterCenter;
import app.main.ActivityStackManager;
import app.main.BrowserCallback;
import app.main.BrowserJsCallback;
import app.main.BrowserTitleBridge;
import app.main.KeyboardLayoutWatcher;
import app.main.KeyboardStateListener;
import app.main.NotchScreenUtils;
import app.main.ViewBridge;

/**
 * The SDK's browser screen: a page in a WebView, with a title bar, a navigation bar and an editor
 * panel. Bridge calls from its pages go to BridgeService; the page-bound bridge modules act on this
 * screen through BrowserCallback and BrowserJsCallback.
 */
public class WebViewActivity extends Activity implements BrowserCallback, BrowserJsCallback, KeyboardStateListener {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    private WebView webView;
    private WebView editorView;
    private View titleBar;
    private TextView titleView;
    private View navBar;
    private View editorPanel;
    private boolean navBarEnabled = true;
    private final KeyboardLayoutWatcher keyboardWatcher = new KeyboardLayoutWatcher();

    private final ViewBridge viewBridge = new ViewBridge(this);
    private final BrowserTitleBridge titleBridge = new BrowserTitleBridge() {
        {
            // The instance initializer points the title bridge at this activity, so its calls
            // reach setTitle and the other BrowserJsCallback methods here.
            jsCallback = WebViewActivity.this;
        }
    };

    /** Opens url in a new browser screen; an empty title lets the page's own title show. */
    public static void open(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title);
        // A non-Activity context, such as the application, can only start an activity with
        // FLAG_ACTIVITY_NEW_TASK; otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotchScreenUtils.applyNotchFlags(getWindow());
        setContentView(R.layout.gsdk_activity_webview);
        // Pushed here and popped in onDestroy; the number of screens on the stack decides when the
        // exit callback runs.
        ActivityStackManager.Companion.getInstance().pushActivity(this);

        titleBar = findViewById(R.id.gsdk_webview_title_bar);
        titleView = findViewById(R.id.gsdk_webview_title);
        navBar = findViewById(R.id.gsdk_webview_nav_bar);
        editorPanel = findViewById(R.id.gsdk_webview_editor_panel);
        webView = findViewById(R.id.gsdk_webview_web_view);
        editorView = findViewById(R.id.gsdk_webview_editor);

        findViewById(R.id.gsdk_webview_close).setOnClickListener(v -> onClose());
        findViewById(R.id.gsdk_webview_back).setOnClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        });
        findViewById(R.id.gsdk_webview_forward).setOnClickListener(v -> {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        });
        findViewById(R.id.gsdk_webview_refresh).setOnClickListener(v -> webView.reload());

        BridgeClient client = new BridgeClient();
        // The page and the editor share one client, so bridge URLs from either WebView are routed
        // to BridgeService.
        for (WebView view : new WebView[]{webView, editorView}) {
            view.getSettings().setJavaScriptEnabled(true);
            view.getSettings().setDomStorageEnabled(true);
            view.setWebViewClient(client);
        }
        // Both modules are bound to the main WebView only, and onDestroy unregisters them before
        // the WebViews are destroyed.
        BridgeRegisterCenter.INSTANCE.registerBridgeModule(viewBridge, webView);
        BridgeRegisterCenter.INSTANCE.registerBridgeModule(titleBridge, webView);
        // The whitelist is fetched only while none is held, so opening more screens does not fetch
        // it again.
        if (!BridgeService.INSTANCE.hasWhiteList()) {
            BridgeService.INSTANCE.getWhiteList(false);
        }

        // A null or empty title leaves the title view empty, which lets onPageFinished fill it
        // with the page's own title later.
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        String url = getIntent().getStringExtra(EXTRA_URL);
        // With a null or empty URL nothing loads, and the screen stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /** Hands the pages' bridge URLs to the bridge; other URLs load in place. */
    private class BridgeClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based overload forwards to the string overload, so both WebView callback
            // paths apply the same rule.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For a URL the bridge claims, delegateMessage's result decides whether the WebView
            // skips the load; for any other URL, returning false lets the WebView load it itself.
            if (BridgeService.INSTANCE.canHandleUrl(url)) {
                return BridgeService.INSTANCE.delegateMessage(view, url);
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Only the main page may set the title, and only while the title is empty, so a title
            // from open or from the title bridge is kept.
            if (view == webView && TextUtils.isEmpty(titleView.getText())) {
                setTitle(view.getTitle());
            }
        }
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setNavBarEnabled(boolean enable) {
        // The flag is remembered so that showNavBar cannot bring back a bar turned off here;
        // hideNavBar hides the bar either way.
        navBarEnabled = enable;
        navBar.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNavBar() {
        if (navBarEnabled) {
            navBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNavBar() {
        navBar.setVisibility(View.GONE);
    }

    @Override
    public void setTitleBarEnabled(boolean enable) {
        titleBar.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /** Shows the editor page over the bottom of the screen until the keyboard hides. */
    @Override
    public void openEditor(String url) {
        editorPanel.setVisibility(View.VISIBLE);
        editorView.loadUrl(url);
        editorView.requestFocus();
        // Detaching first keeps a second listener from being attached when openEditor runs while
        // the editor is already open.
        keyboardWatcher.detach();
        // The watcher reports to this activity, and onKeyboardHidden closes the panel and detaches
        // it again.
        keyboardWatcher.attach(findViewById(R.id.gsdk_webview_root), null, this);
    }

    @Override
    public void onKeyboardShown() {
    }

    @Override
    public void onKeyboardHidden() {
        keyboardWatcher.detach();
        editorPanel.setVisibility(View.GONE);
    }

    @Override
    public void openOutBrowser(String url) {
        // If no installed app can view the URL, startActivity throws; the failure is logged and
        // this screen stays open.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            WebViewService.logUtil.warn("openOutBrowser", "no browser for " + url);
        }
    }

    /** "landscape" and "portrait" fix the orientation; anything else lets it follow the device. */
    @Override
    public void setOrientation(String ori) {
        if ("landscape".equals(ori)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if ("portrait".equals(ori)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    public void openPage(String url, String title) {
        // The page opens as a new screen on top of this one, so back returns here.
        open(this, url, title);
    }

    @Override
    public boolean onClose() {
        // finish leads to onDestroy, which releases the bridges and the WebViews.
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open editor, then steps back through the page history, and only
        // then leaves the screen.
        if (editorPanel.getVisibility() == View.VISIBLE) {
            onKeyboardHidden();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        keyboardWatcher.detach();
        // The modules are unregistered while their WebView still exists; the WebViews are
        // destroyed after.
        BridgeRegisterCenter.INSTANCE.unregisterBridgeModule(viewBridge);
        BridgeRegisterCenter.INSTANCE.unregisterBridgeModule(titleBridge);
        editorView.destroy();
        webView.destroy();
        ActivityStackManager stack = ActivityStackManager.Companion.getInstance();
        stack.popFinishedActivity(this);
        IExitWebViewCallback exitCallback = ActivityStackManager.Companion.getExitCallback();
        // This screen is popped first, so a count of zero means it was the last one and the exit
        // callback fires.
        if (stack.getActivityCount() == 0 && exitCallback != null) {
            exitCallback.onExit();
        }
        super.onDestroy();
    }
}
