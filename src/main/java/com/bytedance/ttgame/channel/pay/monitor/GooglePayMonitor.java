/*
 * Times one Google Pay purchase flow for a product and order id and reports how it ended.
 * beginMonitorGooglePay records an uptime start. Each of the success, cancel and fail methods ends
 * that timing, builds status and extra JSON and sends them to both MonitorManager and
 * SdkMonitorManager. Status is 0 for success, which is the only case that reports a duration, 2
 * for cancel and 1 for failure. Only failure is also sent under the error event name, with the
 * error code and message added.
 */
package com.bytedance.ttgame.channel.pay.monitor;

import android.os.SystemClock;

import com.bytedance.ttgame.sdk.module.core.internal.monitor.MonitorManager;
import com.bytedance.ttgame.sdk.module.core.internal.monitor.SdkMonitorManager;

import org.json.JSONObject;

public class GooglePayMonitor extends BaseMonitor {
    private static final String SERVICE_GOOGLE_PAY_STATUS_ALL = "gsdk_google_pay_status_all";
    private static final String SERVICE_GOOGLE_PAY_STATUS_ERROR = "gsdk_google_pay_status_error";

    private String mProductId;
    private String mOrderId;

    /**
     * 0 means timing has not started. endMonitorGooglePay clears it after every call, so a
     * duration is reported at most once per begin.
     */
    private long mBeginGooglePayMills = 0;

    public GooglePayMonitor(String productId, String orderId) {
        mProductId = productId;
        mOrderId = orderId;
    }

    private void sendMonitorEvent(String eventName, JSONObject status, JSONObject duration, JSONObject extra) {
        MonitorManager.INSTANCE.monitorEvent(eventName, status, duration, extra);
        SdkMonitorManager.INSTANCE.monitorEvent(eventName, status, duration, extra);
    }

    public void beginMonitorGooglePay() {
        mBeginGooglePayMills = SystemClock.uptimeMillis();
    }

    /**
     * Returns the elapsed uptime in milliseconds, so a start at 12000 and an end at 12800 give
     * 800. It returns 0 if beginMonitorGooglePay was not called.
     */
    public long endMonitorGooglePay() {
        long duration = 0;
        if (mBeginGooglePayMills > 0) {
            duration = SystemClock.uptimeMillis() - mBeginGooglePayMills;
        }
        mBeginGooglePayMills = 0;
        return duration;
    }

    public void monitorGooglePaySuccess() {
        long duration = endMonitorGooglePay();

        JSONObject status = new JSONObject();
        add(status, "status", 0);

        JSONObject durationObj = new JSONObject();
        add(durationObj, "duration", duration);

        JSONObject extra = new JSONObject();
        add(extra, "product_id", mProductId);
        add(extra, "order_id", mOrderId);

        sendMonitorEvent(SERVICE_GOOGLE_PAY_STATUS_ALL, status, durationObj, generateFinalExtra(extra));
    }

    /**
     * A cancel is reported only under the all event, which keeps it out of the error event. The
     * timing is cleared and no duration is sent.
     */
    public void monitorGooglePayCancel() {
        endMonitorGooglePay();

        JSONObject status = new JSONObject();
        add(status, "status", 2);

        JSONObject extra = new JSONObject();
        add(extra, "product_id", mProductId);
        add(extra, "order_id", mOrderId);

        sendMonitorEvent(SERVICE_GOOGLE_PAY_STATUS_ALL, status, null, generateFinalExtra(extra));
    }

    public void monitorGooglePayFail(int errorCode, String errorMsg) {
        endMonitorGooglePay();

        JSONObject status = new JSONObject();
        add(status, "status", 1);
        // error_code is written into both the status object and the extra object.
        add(status, "error_code", errorCode);

        JSONObject extra = new JSONObject();
        add(extra, "product_id", mProductId);
        add(extra, "order_id", mOrderId);
        add(extra, "error_code", errorCode);
        add(extra, "error_msg", errorMsg);

        // One finalized extra object is reused for both the all and the error events.
        extra = generateFinalExtra(extra);
        sendMonitorEvent(SERVICE_GOOGLE_PAY_STATUS_ALL, status, null, extra);

        sendMonitorEvent(SERVICE_GOOGLE_PAY_STATUS_ERROR, status, null, extra);
    }
}
