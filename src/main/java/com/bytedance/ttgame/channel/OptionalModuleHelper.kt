package com.bytedance.ttgame.channel

import android.content.Context
import app.main.ConfigLoader
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import app.base.AppInfoUtils
import org.json.JSONObject
import java.util.concurrent.Executors

/**
 * description: 可选模块数据上报
 */
class OptionalModuleHelper(private val ctx: Context) {

    /**
     *  设备维度版本数据上报
     */
    private fun uploadModuleData(module: String) {
        // Every module is reported with the same fixed component_version.
        val params = mapOf(
            "platform" to "android",
            "game_version" to AppInfoUtils.getVersionName(ctx),
            "component_name" to module,
            "component_version" to "2.10.0",
        )
        val json = JSONObject(params)
        SdkCoreData.getInstance().sendLog(UPLOAD_EVENT, json)
    }

    fun uploadOptionalModuleData(config: ConfigLoader.ConfigBundle) {

        // Uploads run off the caller's thread on a fresh single-thread executor, so "gsdk" is
        // always sent before each submodule, in list order. The executor's thread ends after them.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            uploadModuleData("gsdk")
            ModuleManager.getAllSubModules().forEach {
                uploadModuleData(it.name)
            }
        }
        executor.shutdown()
    }

    companion object {
        const val TAG = "gsdk_optional_module"
        // 版本上报事件名
        const val UPLOAD_EVENT = "gsdk_version_upload"
    }
}
