/*
 * Shared log helpers: turns a map into "key:value," pairs with a trailing comma (a null map gives
 * ""), and reads the debug flag from SdkCoreData.
 */
@file:JvmName("LogUtils")

package core.base

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData

/*
 * ModuleLog相关公用方法
 */

/**
 * Map转String
 */
fun mapToString(map: Map<String, Any>?): String {
    val stringBuilder = StringBuilder()
    map?.entries?.forEach {
        stringBuilder.append(it.key + ":" + it.value + ",")
    }
    return stringBuilder.toString()
}

fun isDebugMode(): Boolean{
    return SdkCoreData.getInstance().isDebug
}
