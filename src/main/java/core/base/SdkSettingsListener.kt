/*
 * One-shot listener for the manager named gsdk_settings_SDK: it passes the first settings update
 * to the optional callback, then unregisters itself so later updates are not delivered.
 */
package core.base

import com.bytedance.news.common.settings.IndividualManager
import com.bytedance.news.common.settings.SettingsListener
import com.bytedance.news.common.settings.api.SettingsData

class SdkSettingsListener(private val function: ((SettingsData?) -> Unit)?): SettingsListener {

    override fun onSettingsUpdated(settingsData: SettingsData) {
        // 调用回调函数
        function?.invoke(settingsData)
        // 取消监听
        IndividualManager.obtainManager("gsdk_settings_SDK").unregisterListener(this)
    }
}
