package core.base;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** What a location request tells the server besides the IP: the app, locale and time zone. */
public class LocationConstants {
    public static Map<String, String> getRequestParam() {
        Map<String, String> params = new HashMap<>();
        SdkConfig config = SdkCoreData.getInstance().getConfig();
        if (config != null && config.appId != null) {
            params.put("aid", config.appId);
        }
        params.put("locale", Locale.getDefault().toString());
        params.put("timezone", TimeZone.getDefault().getID());
        return params;
    }
}
