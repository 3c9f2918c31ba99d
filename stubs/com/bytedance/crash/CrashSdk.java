// Stand-in for the crash SDK's entry point (com.bytedance.crash). The real SDK uploads crash
// reports; this one writes each report (the app's common params, device and user ids, session,
// tags, thread and stack) to the log, then hands the error to the handler that was there before.
package com.bytedance.crash;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.base.CommonParamsSource;

public class CrashSdk {
    private static final String TAG = "CrashSdk";
    private static final Map<String, String> tags = new ConcurrentHashMap<>();
    private static volatile CommonParamsSource paramsSource;
    private static boolean installed;

    public static synchronized void init(Context context, CommonParamsSource source) {
        paramsSource = source;
        if (installed) {
            return;
        }
        installed = true;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            Log.e(TAG, "crash report: " + report(thread, error));
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }

    public static void addTag(String key, String value) {
        tags.put(key, value == null ? "" : value);
    }

    private static JSONObject report(Thread thread, Throwable error) {
        JSONObject report = new JSONObject();
        try {
            CommonParamsSource source = paramsSource;
            report.put("common_params", new JSONObject(source.getCommonParams()));
            report.put("device_id", source.getDeviceId());
            report.put("user_id", source.getUserId());
            report.put("session", source.getSessionValue());
            report.put("tags", new JSONObject(tags));
            report.put("thread", thread.getName());
            report.put("stack", Log.getStackTraceString(error));
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
        return report;
    }
}
