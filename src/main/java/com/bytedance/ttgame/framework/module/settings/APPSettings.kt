package com.bytedance.ttgame.framework.module.settings

import com.bytedance.news.common.settings.api.SettingsData

/** The app settings last fetched, as JSON text; null before any fetch. */
class APPSettings(data: SettingsData?) {
    val value: String? = data?.appSettings?.toString()
}
