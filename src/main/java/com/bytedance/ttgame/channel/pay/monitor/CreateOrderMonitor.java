/*
 * Times one order-creation attempt and reports how it ended as monitor events.
 * beginMonitorCreateOrder stores an uptime start. The success or fail method then ends that
 * timing, builds status and extra JSON tagged with the product id and sdk open id, and sends them
 * through both MonitorManager and SdkMonitorManager. Success sends status 0 with the elapsed time.
 * Failure sends status 1 with the error code and message and no duration, under both the all and
 * the error event names.
 */
package com.bytedance.ttgame.channel.pay.monitor;

import android.os.SystemClock;

import com.bytedance.ttgame.sdk.module.core.internal.monitor.MonitorManager;
import com.bytedance.ttgame.sdk.module.core.internal.monitor.SdkMonitorManager;

import org.json.JSONObject;

public class CreateOrderMonitor extends BaseMonitor {
    private static final String SERVICE_CREATE_ORDER_STATUS_ALL = "gsdk_union_create_order_status_all";

    private static final String SERVICE_CREATE_ORDER_STATUS_ERROR = "gsdk_union_create_order_status_error";

    private String mProductId;
    private String mSdkOpenId;

    /**
     * 0 means no timing is in progress. endMonitorCreateOrder resets it to 0 after each read.
     */
    private long mBeginCreateOrderMills = 0;

    public CreateOrderMonitor(String productId, String sdkOpenId) {
        mProductId = productId;
        mSdkOpenId = sdkOpenId;
    }

    public void beginMonitorCreateOrder() {
        // uptimeMillis counts from boot, so changes to the wall clock do not distort the measured
        // duration.
        mBeginCreateOrderMills = SystemClock.uptimeMillis();
    }

    /**
     * Returns the milliseconds since the last begin, so a begin at 5000 and an end at 5350 give
     * 350. Without a prior begin, or on a second call, it returns 0 because the start has been
     * cleared.
     */
    public long endMonitorCreateOrder() {
        long duration = 0;
        if (mBeginCreateOrderMills > 0) {
            duration = SystemClock.uptimeMillis() - mBeginCreateOrderMills;
        }
        mBeginCreateOrderMills = 0;
        return duration;
    }

    private void sendMonitorEvent(String eventName, JSONObject status, JSONObject duration, JSONObject extra) {
        // Each event goes to both managers with identical arguments.
        MonitorManager.INSTANCE.monitorEvent(eventName, status, duration, extra);
        SdkMonitorManager.INSTANCE.monitorEvent(eventName, status, duration, extra);
    }

    public void monitorCreateOrderSuccess() {
        long duration = endMonitorCreateOrder();

        JSONObject status = new JSONObject();
        add(status, "status", 0);

        JSONObject durationObj = new JSONObject();
        add(durationObj, "duration", duration);

        JSONObject extra = new JSONObject();
        add(extra, "product_id", mProductId);
        add(extra, "sdk_open_id", mSdkOpenId);

        // generateFinalExtra, inherited from BaseMonitor, is applied to the product and open id
        // fields before sending.
        sendMonitorEvent(SERVICE_CREATE_ORDER_STATUS_ALL, status, durationObj, generateFinalExtra(extra));
    }

    public void monitorCreateOrderFail(int errorCode, String errorMsg) {
        // Called only to clear the start time. The duration is discarded, and both events carry a
        // null duration.
        endMonitorCreateOrder();

        JSONObject status = new JSONObject();
        add(status, "status", 1);
        add(status, "error_code", errorCode);

        JSONObject extra = new JSONObject();
        add(extra, "product_id", mProductId);
        add(extra, "sdk_open_id", mSdkOpenId);
        add(extra, "error_code", errorCode);
        add(extra, "error_msg", errorMsg);

        // Finalized once and shared by both events, so they carry the same extra object.
        extra = generateFinalExtra(extra);
        sendMonitorEvent(SERVICE_CREATE_ORDER_STATUS_ALL, status, null, extra);

        // Error report is a branch from total report
        sendMonitorEvent(SERVICE_CREATE_ORDER_STATUS_ERROR, status, null, extra);
    }

}
