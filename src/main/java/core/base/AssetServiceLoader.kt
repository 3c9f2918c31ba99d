/*
 * Looks up a service implementation through a text asset. The asset named after the service class
 * holds the implementation's class name on its first line, and that class is created by reflection
 * with its no-argument constructor. A missing asset or class gives null and an error log, while
 * other failures propagate once the stream is closed.
 */
package core.base

import android.content.Context
import android.util.Log
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class AssetServiceLoader {
    companion object {
        fun <T> loadFromAssets(context: Context, clazz: Class<T>): T? {
            val data = SdkCoreData.getInstance()
            if (data.isDebug) {
                Log.d("ModuleManager", "通过 assets 装载服务: ${clazz.name}");
            }

            var result: T? = null
            var inputStream: InputStream? = null
            try {
                // For a service class com.example.Foo, the asset read is
                // g/services/com.example.Foo.
                inputStream = context.getAssets().open("g/services/" + clazz.name)
                val bufferedReader = BufferedReader(InputStreamReader(inputStream))
                result = Class.forName(bufferedReader.readLine()).newInstance() as T
            } catch (e: Exception) {
                if (e is IOException || e is ClassNotFoundException) {
                    // ignore
                } else {
                    throw e
                }
            } finally {
                inputStream?.close()
            }

            if (result == null) {
                Log.e("ModuleManager", "通过 assets 装载服务: ${clazz.name} 失败了！");
            }

            return result
        }
    }
}
