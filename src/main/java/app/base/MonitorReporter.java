package app.base;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

/** Where the share SDK sends its monitor events, logs and debug output. */
public interface MonitorReporter {
    void reportEvent(String aid, MonitorEvent event);

    void initMonitor(Context context, String aid, JSONObject commonParams, List<String> configUrls, List<String> reportUrls);

    void sendLog(String logType, JSONObject logData);

    void log(int priority, String tag, String msg);
}
