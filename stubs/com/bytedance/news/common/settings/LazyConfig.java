// Stand-in for the settings library's deferred config (com.bytedance.news.common.settings):
// a manager creates its config on its first update.
package com.bytedance.news.common.settings;

public interface LazyConfig {
    SettingsConfig create();
}
