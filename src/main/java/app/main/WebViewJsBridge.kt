/*
 * Routes JavaScript bridge calls from WebView hosts to native handling. A context that is not a
 * WebViewContext with a live WebView yields null or false. Otherwise the WebView's current URL
 * decides privilege through DomainWhitelist, and calls are passed on to DriveJsNativeEvent.
 */
package app.main

import android.text.TextUtils
import android.webkit.WebView

import com.bytedance.ttgame.module.webview.WebViewService

import core.base.BridgeContext
import app.base.DriveJsNativeEvent
import app.base.WebViewContext

import org.json.JSONObject

/**
 * WebView JS Bridge 分发器
 */
object WebViewJsBridge : BridgeDispatcher {

    /** 从上下文中的 WebView 提取当前 URL。 */
    override fun <T> resolveTarget(target: BridgeContext?): T? {
        return if (target is WebViewContext) {
            val webView: WebView? = target.getWebView()
            // The cast to T is unchecked, so callers must ask for String, as checkPrivilege does.
            if (webView != null) webView.url as T? else null
        } else null
    }

    /** 将桥接调用转发至事件分发器处理，并返回处理结果。 */
    override fun handleCall(target: BridgeContext?, event: String, params: JSONObject): Boolean {
        if (target is WebViewContext) {
            val webView: WebView? = target.getWebView()
            if (webView != null) {
                return DriveJsNativeEvent.handleEvent(event, params, webView)
            }
        }
        return false
    }

    /** 检查上下文当前 URL 是否为安全域名。 */
    override fun checkPrivilege(target: BridgeContext?): Boolean {
        val url = resolveTarget<String>(target)
        return if (!TextUtils.isEmpty(url)) {
            // url cannot be null here, because isEmpty returned false.
            DomainWhitelist.isSafeDomain(url!!)
        } else {
            // A missing or empty URL is reported as a failed safe-domain check, and access is
            // denied.
            WebViewService.logUtil.reportEvent(
                "isSafeIdentification",
                "false"
            )
            false
        }
    }
}
