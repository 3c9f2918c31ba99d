/*
 * Finds a service implementation through java.util.ServiceLoader and returns only the first
 * provider it yields. When no provider is registered, it logs an error and returns null.
 */
package core.base

import android.util.Log
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import java.util.ServiceLoader

class ResourceServiceLoader {
    companion object {
        fun <T> loadFromResources(clazz: Class<T>): T? {
            val data = SdkCoreData.getInstance()
            if (data.isDebug) {
                Log.d("ModuleManager", "通过 resources 装载服务: ${clazz.name}")
            }

            var result: T? = null
            // Provider instantiation errors are not caught here, so they reach the caller as
            // ServiceConfigurationError.
            val load = ServiceLoader.load(clazz)
            val iterator = load.iterator()
            if (iterator.hasNext()) {
                result = iterator.next()
            }

            if (result == null) {
                Log.e("ModuleManager", "通过 resources 装载服务: ${clazz.name} 失败了！")
            }

            return result
        }
    }
}
