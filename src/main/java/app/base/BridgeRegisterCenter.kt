package app.base

import android.webkit.WebView
import core.base.SubscriberIndex
import core.base.SubscriberMethod
import core.base.SubscriberMethodMap
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The bridge modules that serve web pages, and the bridge index that maps each event to a module
 * class and method. A module registered with a WebView serves only that page; one registered
 * without serves every page.
 */
object BridgeRegisterCenter {
    private const val INDEX_CLASS = "com.bytedance.sdk.bridge.BridgeIndex_impl"

    private class Registration(val module: Any, val webView: WebView?)

    private val registrations = CopyOnWriteArrayList<Registration>()

    private val index: SubscriberIndex? by lazy {
        try {
            Class.forName(INDEX_CLASS).newInstance() as SubscriberIndex
        } catch (e: Exception) {
            Timber.tag("gsdk_bridge").e(e, "bridge index not found")
            null
        }
    }

    @JvmOverloads
    fun registerBridgeModule(module: Any, webView: WebView? = null) {
        registrations.add(Registration(module, webView))
    }

    fun unregisterBridgeModule(module: Any) {
        registrations.removeAll { it.module === module }
    }

    /**
     * The module and method that serve [event] for the page in [webView]: a module of the event's
     * class (or a subclass) registered for this page, else one registered for every page.
     */
    fun findSubscriber(event: String, webView: WebView?): Pair<Any, SubscriberMethod>? {
        val index = index ?: return null
        val classes = HashMap<String, Class<*>>()
        index.getSubscriberClassMap(classes)
        val clazz = classes[event] ?: return null
        val methods = HashMap<Class<*>, SubscriberMethodMap>()
        index.getSubscriberInfoMap(methods, event)
        val method = methods[clazz]?.getSubscriberMethod(event) ?: return null
        val registration = registrations.firstOrNull { it.webView != null && it.webView === webView && clazz.isInstance(it.module) }
            ?: registrations.firstOrNull { it.webView == null && clazz.isInstance(it.module) }
            ?: return null
        return Pair(registration.module, method)
    }
}
