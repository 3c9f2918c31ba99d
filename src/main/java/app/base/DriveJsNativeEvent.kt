package app.base

import android.webkit.WebView
import org.json.JSONObject

/**
 * Sends a native event to a page: `gsdkBridge.onEvent(<event>, <params>)`.
 */
object DriveJsNativeEvent {

    fun handleEvent(event: String, params: JSONObject?, webView: WebView): Boolean {
        val script = "window.gsdkBridge && gsdkBridge.onEvent(" + JSONObject.quote(event) + ", " +
            (params ?: JSONObject()) + ")"
        WebViewContext.evaluate(webView, script)
        return true
    }
}
