/*
 * Reads module descriptors from the app's assets into a set of SubModule records and starts each
 * module's lifecycle as it is read. It also finds services by interface class and caches them by
 * class name. loadModules must run first, because getSubModuleByName returns null until it sets
 * initialized. loadModules does nothing if the context is null or modules are already held.
 * getService tries AssetServiceLoader, then ResourceServiceLoader, and does not cache any instance
 * whose class carries DoNotCache.
 */
package com.bytedance.ttgame.framework.module.spi

import android.util.Log

import com.bytedance.ttgame.framework.module.spi.annotations.DoNotCache
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData

import core.base.AssetServiceLoader
import core.base.MainModule
import core.base.ModuleName
import core.base.ResourceServiceLoader
import core.base.SubModule

import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.ConcurrentHashMap

import kotlin.jvm.JvmOverloads

import org.json.JSONObject

object ModuleManager {
    const val TAG = "ModuleManager"
    /**
     * Set only at the end of loadModules, so reading it before then throws, as it is lateinit.
     */
    lateinit var mainModule: MainModule
        private set

    @Volatile
    private var initialized = false
    /**
     * Keyed by the requested class's name, not the implementation's name.
     */
    private val serviceCache = ConcurrentHashMap<String, Any>()

    /**
     * Filled only by loadModules, whose isEmpty check makes any later call a no-op once a module
     * has been added.
     */
    private val subModules = mutableSetOf<SubModule>()


    /**
     * 从 assets 的 g/modules 目录加载子模块
     */
    fun loadModules() {
        val appContext = SdkCoreData.appContext
        if (appContext != null && subModules.isEmpty()) {
            appContext.assets.list("g/modules")?.forEach { assetName ->
                val jsonContent = JSONObject(
                    BufferedReader(InputStreamReader(appContext.assets.open("g/modules/" + assetName))).use {
                        it.readText()
                    }
                )

                val isOptional = jsonContent.getBoolean("optional")
                val jarPluginVersion = jsonContent.getString("pluginVersion")
                val serviceVersions = mutableMapOf<String, String>()
                jsonContent.getJSONArray("services").let {
                    (0 until it.length()).forEach { index ->
                        val (name, version) = it.getString(index).split(":")
                        serviceVersions[name] = version
                    }
                }
                val versionName: String = jsonContent.optString("versionName", "unknown")

                val useApiList = mutableListOf<String>()
                val useApi: String  = jsonContent.optString("useApi", "")

                // For example, "a, b" gives [a, b], while an absent key yields one empty item that
                // the filter drops.
                val apis =  useApi.split(",").filter { it.isNotEmpty() }
                for (api in apis) {
                    useApiList.add(api.trim())
                }
                val subModule = SubModule(
                    name = assetName,
                    optional = isOptional,
                    versionName = versionName,
                    pluginVersion = jarPluginVersion,
                    serviceMap = serviceVersions,
                    depends = useApiList
                )

                Log.d(TAG, "Found module: $subModule")
                subModules.add(subModule)
                // Runs during the scan, so each module's init happens before later descriptors are
                // read and before initialized is set.
                subModule.loadLifecycle()

            }
            mainModule = MainModule(
                versionName = "2.10.0",
                versionCode = -1,
                mapOf()
            )

            initialized = true
        }
    }

    fun getSubModuleByName(name: ModuleName): SubModule? {
        if (!initialized) {
            return null
        }
        for (subModule in subModules) {
            // Compares against the asset file name stored as the module name in loadModules.
            if (subModule.name == name.moduleName) {
                return subModule
            }
        }
        return null
    }

    fun getAllSubModules(): List<SubModule> {
        // Returns a copy and, unlike getSubModuleByName, does not check initialized.
        return subModules.toList()
    }

    fun releaseAllSubModules() {
        for (subModule in subModules) {
            subModule.release()
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    @JvmOverloads
    fun <T> getService(className: String, forceLoad: Boolean = false): T? {
        return try {
            val clazz = Class.forName(className) as Class<T>
            // A missing class, or a lookup that finds nothing, yields null.
            getService(clazz, forceLoad)
        } catch (e: ClassNotFoundException) {
            Log.e(TAG, "Class $className 找不到！")
            null
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    @JvmOverloads
    fun <T> getService(clazz: Class<T>, forceLoad: Boolean = false): T? {
        var service: Any? = null
        try {
            if (!forceLoad) {
                // forceLoad skips only this read, so a fresh cacheable result still replaces the
                // cached entry.
                service = serviceCache[clazz.name]
            }
            if (service == null) {
                if (SdkCoreData.appContext != null) {
                    // Resources are tried only when the asset loader returns null.
                    service =
                        AssetServiceLoader.loadFromAssets(SdkCoreData.appContext!!, clazz)
                            ?: ResourceServiceLoader.loadFromResources(clazz)
                } else {
                    service = ResourceServiceLoader.loadFromResources(clazz)
                }
                if (service != null && isCacheable(service)) {
                    serviceCache[clazz.name] = service
                }
            }
        } catch (e: Exception) {
            // Exceptions are logged, not rethrown, so the caller usually gets null.
            Log.e(TAG, "查找 service: ${clazz.name} 时发生异常，message：${e.message}")
        }
        if (service == null) {
            Log.e(TAG, "Service: ${clazz.name} 未找到！")
        }
        return service as T?
    }

    // 带有 DoNotCache 注解的 service 不放入缓存
    private fun isCacheable(service: Any): Boolean {
        // Only annotations on the runtime implementation class are checked, which works because
        // DoNotCache keeps RUNTIME retention.
        val annotations = service::class.java.annotations
        var hasDoNotCache = false
        for (annotation in annotations) {
            if (annotation is DoNotCache) {
                hasDoNotCache = true
                break
            }
        }
        return !hasDoNotCache
    }

}
