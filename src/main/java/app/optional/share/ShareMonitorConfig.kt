/*
 * Monitor callback that gives no host, since getHost returns null, and a new parameter map on each
 * call holding only oversea set to "0".
 */
package app.optional.share

import app.base.MonitorConfigs
import java.util.LinkedHashMap

class ShareMonitorConfig : MonitorConfigs.Callback {
    override fun getHost(): String? {
        return null
    }

    override fun getParams(): Map<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap()
        params["oversea"] = "0"
        return params
    }
}
