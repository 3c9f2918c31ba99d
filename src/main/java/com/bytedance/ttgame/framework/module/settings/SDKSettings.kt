package com.bytedance.ttgame.framework.module.settings

import com.bytedance.news.common.settings.api.SettingsData

/** The SDK settings last fetched, as JSON text; null before any fetch. */
class SDKSettings(data: SettingsData?) {
    val value: String? = data?.appSettings?.toString()
}
