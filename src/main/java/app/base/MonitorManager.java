package app.base;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

/**
 * One monitor per app id. Its reports go to the SDK's local monitor (the log); the config and
 * report URLs and the common params are kept with it and named in the log when it starts.
 */
public class MonitorManager {
    private static final Map<String, MonitorManager> MONITORS = new ConcurrentHashMap<>();

    private final String aid;
    private List<String> configUrls = Collections.emptyList();
    private List<String> reportUrls = Collections.emptyList();
    private JSONObject commonParams = new JSONObject();

    private MonitorManager(String aid) {
        this.aid = aid;
    }

    public static MonitorManager getInstance(String aid) {
        return MONITORS.computeIfAbsent(aid == null ? "" : aid, MonitorManager::new);
    }

    public static void setConfigUrls(String aid, List<String> urls) {
        getInstance(aid).configUrls = urls;
    }

    public static void setReportUrls(String aid, List<String> urls) {
        getInstance(aid).reportUrls = urls;
    }

    /** The config's params are added to the common params that every report carries. */
    public static void initialize(Context context, String aid, JSONObject commonParams, MonitorConfigs.Callback config) {
        MonitorManager monitor = getInstance(aid);
        JSONObject params = commonParams == null ? new JSONObject() : commonParams;
        try {
            for (Map.Entry<String, String> param : config.getParams().entrySet()) {
                params.put(param.getKey(), param.getValue());
            }
        } catch (JSONException e) {
            Timber.e(e);
        }
        monitor.commonParams = params;
        Timber.tag("debug_monitor").i("monitor %s started, host=%s config=%s report=%s params=%s",
                aid, config.getHost(), monitor.configUrls, monitor.reportUrls, params);
    }

    public void report(String serviceName, int status, JSONObject metric, JSONObject extra) {
        JSONObject category = new JSONObject();
        try {
            category.put("aid", aid);
            category.put("status", status);
            category.put("common", commonParams);
        } catch (JSONException e) {
            Timber.e(e);
        }
        com.bytedance.ttgame.sdk.module.core.internal.monitor.MonitorManager.INSTANCE
                .monitorEvent(serviceName, category, metric, extra);
    }
}
