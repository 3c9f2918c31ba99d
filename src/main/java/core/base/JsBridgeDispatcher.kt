package core.base

import android.net.Uri
import android.webkit.WebView
import app.base.BridgeRegisterCenter
import app.base.BridgeResult
import app.base.WebViewContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.lang.reflect.InvocationTargetException

/**
 * Runs the bridge calls that a page makes by loading a URL of the form
 *
 *     gsdkbridge://call?method=<name>&params=<JSON, URL-encoded>&callback_id=<id>
 *
 * The method is found through the bridge index and the modules in [BridgeRegisterCenter], its
 * parameters are bound from the params, and its [BridgeResult] goes back to the page as
 * `gsdkBridge.onResult(<id>, <result>)` (see [WebViewContext]).
 */
class JsBridgeDispatcher private constructor() {

    fun canHandleUrl(url: String): Boolean {
        return JsBridgeSdk.instance.config.enabled && url.startsWith(SCHEME + "://")
    }

    /** Runs the call that [url] names for the page in [webView]; false if it is no bridge call. */
    fun delegateMessage(webView: WebView, url: String): Boolean {
        if (!canHandleUrl(url)) {
            return false
        }
        val uri = Uri.parse(url)
        val method = uri.getQueryParameter("method") ?: return false
        val params = try {
            JSONObject(uri.getQueryParameter("params") ?: "{}")
        } catch (e: JSONException) {
            JSONObject()
        }
        call(method, params, WebViewContext(webView, uri.getQueryParameter("callback_id")))
        return true
    }

    private fun call(event: String, params: JSONObject, context: WebViewContext) {
        if (JsBridgeSdk.instance.config.debug) {
            Timber.tag(TAG).d("call $event $params")
        }
        val found = BridgeRegisterCenter.findSubscriber(event, context.webView)
        if (found == null) {
            context.sendResult(BridgeResult.createErrorResult("no handler for $event", JSONObject()))
            return
        }
        val (module, subscriber) = found
        val result = try {
            val bound = subscriber.params.map { bind(it, params, context) }.toTypedArray()
            subscriber.method.invoke(module, *bound)
        } catch (e: InvocationTargetException) {
            Timber.tag(TAG).e(e.targetException, "bridge method $event failed")
            BridgeResult.createErrorResult(e.targetException.toString(), JSONObject())
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "bridge method $event could not be called")
            BridgeResult.createErrorResult(e.toString(), JSONObject())
        }
        // ASYNC methods return nothing and send their result through the context themselves.
        if (result is BridgeResult) {
            context.sendResult(result)
        }
    }

    private fun bind(param: BridgeParam, params: JSONObject, context: BridgeContext): Any? {
        if (param.kind == BridgeParam.CONTEXT) {
            return context
        }
        val name = param.name
        if (name == BridgeParam.ALL_PARAMS) {
            return params
        }
        if (!params.has(name) || params.isNull(name)) {
            return param.defaultValue
        }
        return when (param.type) {
            String::class.java -> params.optString(name)
            Int::class.javaPrimitiveType, Int::class.javaObjectType -> params.optInt(name)
            Long::class.javaPrimitiveType, Long::class.javaObjectType -> params.optLong(name)
            Double::class.javaPrimitiveType, Double::class.javaObjectType -> params.optDouble(name)
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> params.optBoolean(name)
            JSONObject::class.java -> params.optJSONObject(name)
            JSONArray::class.java -> params.optJSONArray(name)
            else -> params.opt(name)
        }
    }

    companion object {
        const val SCHEME = "gsdkbridge"
        private const val TAG = "gsdk_bridge"

        val instance: JsBridgeDispatcher by lazy { JsBridgeDispatcher() }
    }
}
