/*
 * Measures one launch at a time using the monotonic elapsedRealtime clock. startTrace stamps the
 * start. endTrace turns the time since that stamp into a duration, clears the stamp, and sends
 * mode, page, duration and delay as one launch_trace event. Both methods are synchronized on the
 * service, so a start and an end on different threads cannot interleave.
 */
package com.bytedance.ttgame.module.monitor.impl;

import android.os.SystemClock;

import com.bytedance.ttgame.module.monitor.api.IMonitorService;
import com.bytedance.ttgame.sdk.module.core.internal.monitor.SdkMonitorManager;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/** Times the launch, from startTrace to the first endTrace, and reports it to the SDK monitor. */
public class MonitorService implements IMonitorService {
    private static final String LAUNCH_EVENT = "launch_trace";

    /**
     * -1 means no trace is running. endTrace returns early on it, so an end without a start, or a
     * second end, sends nothing. A second startTrace before any end restarts the clock.
     */
    private long startTime = -1;

    @Override
    public synchronized void startTrace() {
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public synchronized void endTrace(String mode, String page, long delay) {
        if (startTime < 0) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - startTime;
        startTime = -1;
        JSONObject category = new JSONObject();
        JSONObject metric = new JSONObject();
        try {
            category.put("mode", mode);
            category.put("page", page);
            metric.put("duration", duration);
            metric.put("delay", delay);
        } catch (JSONException e) {
            Timber.tag("MonitorService").w(e);
        }
        SdkMonitorManager.INSTANCE.monitorEvent(LAUNCH_EVENT, category, metric, new JSONObject());
    }
}
