// Stand-in for the settings library's request result (com.bytedance.news.common.settings.api).
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

public class Response {
    public boolean success;
    public SettingsData settingsData;
    public JSONObject vidInfo;
}
