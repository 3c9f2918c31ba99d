/*
 * Supplies the shared network parameters, device id, user id and session value to consumers of
 * CommonParamsSource, reading each from SDK singletons at call time.
 */
package app.main

import com.bytedance.ttgame.framework.module.applog.AppLogContext
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import com.ss.android.common.applog.NetUtil

import app.base.CommonParamsSource

import java.util.HashMap

import timber.log.Timber

class CommonParamsProvider : CommonParamsSource {
    override fun getCommonParams(): Map<String, Any> {
        val params = HashMap<String, Any>()
        // NetUtil fills the map in place, and the result is then copied into a new HashMap that is
        // returned.
        NetUtil.putCommonParams(params, true)
        return HashMap(params)
    }

    /**
     * No integer parameters are provided, so callers always get null here, as with the string-list
     * parameters below.
     */
    override fun getIntParams(): Map<String, Int>? {
        return null
    }

    override fun getStringListParams(): List<String>? {
        return null
    }

    override fun getDeviceId(): String {
        return AppLogContext.getInstance().getServerDeviceId()
    }

    override fun getUserId(): Long {
        var uid: Long = 0
        try {
            // A null unique id falls back to 0. A non-numeric one throws NumberFormatException,
            // which is logged, and 0 is returned.
            uid = GameSdkConfig.getUniqueId()?.toLong() ?: 0
        } catch (e: NumberFormatException) {
            Timber.e("npth get uid error: " + e.message)
        }
        return uid
    }

    override fun getSessionValue(): String {
        return SdkCoreData.getInstance().getSessionValue()
    }
}
