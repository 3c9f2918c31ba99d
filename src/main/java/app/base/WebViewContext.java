package app.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import core.base.BridgeContext;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * A bridge call from a page in a WebView. Its result goes back to the page on the main thread as
 * {@code gsdkBridge.onResult(callbackId, result)}; a page that is gone gets nothing.
 */
public class WebViewContext implements BridgeContext {
    private final WeakReference<WebView> webViewRef;
    private final String callbackId;

    public WebViewContext(WebView webView, String callbackId) {
        this.webViewRef = new WeakReference<>(webView);
        this.callbackId = callbackId;
    }

    public WebView getWebView() {
        return webViewRef.get();
    }

    @Override
    public Activity getActivity() {
        WebView webView = getWebView();
        Context context = webView == null ? null : webView.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void sendResult(BridgeResult result) {
        if (result == null) {
            return;
        }
        String script = "window.gsdkBridge && gsdkBridge.onResult(" + JSONObject.quote(callbackId) + ", "
                + result.toJSONObject() + ")";
        evaluate(getWebView(), script);
    }

    @Override
    public void callback(BridgeResult result) {
        sendResult(result);
    }

    /** Runs a script in the page on the main thread. */
    static void evaluate(WebView webView, String script) {
        if (webView == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(script, null));
        }
    }
}
