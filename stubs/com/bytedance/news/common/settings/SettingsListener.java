// Stand-in for the settings library's update listener (com.bytedance.news.common.settings).
package com.bytedance.news.common.settings;

import com.bytedance.news.common.settings.api.SettingsData;

public interface SettingsListener {
    void onSettingsUpdated(SettingsData settingsData);
}
