/*
 * Builds JSON payloads for login success and failure and sends each one to two monitor back ends,
 * MonitorManager and SdkMonitorManager. Each public method builds an extra object holding the
 * device id, login way and user or error details. It sends that object wrapped under "extra" as an
 * event with a status category, and it also sends it unwrapped as a common log under the debug
 * tag. A userId of -1 is the default in the short overloads and leaves user_id out of the payload.
 */
package com.bytedance.ttgame.channel.account;

import android.text.TextUtils;

import com.bytedance.ttgame.framework.module.applog.AppLogContext;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.monitor.SdkMonitorManager;

import com.bytedance.ttgame.sdk.module.core.internal.monitor.MonitorManager;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MonitorRbiUtils {
    private static final String MonitorLogTAG = "game_debug_monitor";
    private static final String LoginTAG = "gsdk_login";
    public static final String LOGIN_WAY = "login_way";

    public static String LOGIN_GSDK_STATUS_ALL = "login_gsdk_status_all"; //渠道登录成功率日志

    public static String LOGIN_GSDK_STATUS_ERROR  = "login_gsdk_status_error"; //渠道登录失败日志

    public static final String ERROR_CODE = "error_code";

    public static final String ERROR_MSG = "error_msg";

    public static final String STATUS = "status";
    public static final String DURATION = "duration";
    public static final String USER_ID = "user_id";
    public static final String DEVICE_ID = "device_id";

    public static final String SDK_OPNE_ID = "sdk_open_id";

    public static final String EXTRA = "extra";


    /**
     * The status value here is 0 for success, as the login success path sends it.
     */
    private static JSONObject categoryObject(int status) {
        JSONObject category = new JSONObject();

        try {
            category.put(STATUS, status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return category;
    }

    /**
     * Failures send status 1 together with the numeric error code, so code 1001 gives
     * {"status":1,"error_code":1001}.
     */
    public static JSONObject categoryObjectFail(int status,int errorCode) {
        JSONObject category = new JSONObject();

        try {
            category.put(STATUS, status);
            category.put(ERROR_CODE, errorCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return category;
    }

    /**
     * A negative duration produces an empty object; for example -5 gives {} rather than a negative
     * metric.
     */
    private static JSONObject metricObject(long duration) {
        JSONObject metricObject = new JSONObject();
        if (duration >= 0) {
            try {
                metricObject.put(DURATION, duration);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return metricObject;
    }

    /**
     * Returns null if any put throws. A userId of 0 or below, such as the -1 default, leaves
     * user_id out. With Android's org.json, a null sdkOpenId or bindWay removes that key rather
     * than storing a null.
     */
    private static JSONObject successExtraObject(long userId, String sdkOpenId, String bindWay) {
        try {
            JSONObject extraObject = new JSONObject();
            extraObject.put(DEVICE_ID, AppLogContext.getInstance().getServerDeviceId());
            if (userId > 0) {
                extraObject.put(USER_ID, userId);
            }
            extraObject.put(SDK_OPNE_ID, sdkOpenId);
            extraObject.put(LOGIN_WAY, bindWay);
            return extraObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same null-on-exception rule as the success variant; user_id is added only for a positive id.
     */
    private static JSONObject failExtraObject(int errorCode, String errorMsg,String loginWay, long userId) {
        try {
            JSONObject extraObject = new JSONObject();
            extraObject.put(DEVICE_ID, AppLogContext.getInstance().getServerDeviceId());
            extraObject.put(ERROR_CODE, errorCode);
            extraObject.put(ERROR_MSG, errorMsg);
            extraObject.put(LOGIN_WAY, loginWay);
            if (userId > 0) {
                extraObject.put(USER_ID, userId);
            }

            return extraObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null inner object leaves the result empty, because org.json's put with a null value
     * removes the key.
     */
    private static JSONObject extraObject(JSONObject extraOb) {
        JSONObject extraObject = new JSONObject();
        try {
            extraObject.put(EXTRA, extraOb);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extraObject;
    }


    /**
     * Passes -1 as the user id, so the payload carries no user_id.
     */
    public static void channelLoginSuccessMonitor(String openId, long duration) {
        channelLoginSuccessMonitor(-1, openId, duration);
    }


    /**
     * The same extra object goes out twice: wrapped under "extra" in the event, and bare in the
     * common log.
     */
    public static void channelLoginSuccessMonitor(long userId, String sdkOpenId, long duration) {
        JSONObject extraObject = successExtraObject(userId, sdkOpenId,  GameSdkConfig.getLoginWay());
        sendMonitorEvent(LOGIN_GSDK_STATUS_ALL, categoryObject(0), metricObject(duration),
                extraObject(extraObject));

        String msg = "gsdk login success uid = " + userId + ", openid = " + sdkOpenId + ", duration = " + duration;
        Timber.tag(LoginTAG).d(msg);
        sendMonitorCommonLog(extraObject);
    }


    public static void channelLoginFailMonitor(int loginCode, String errorMsg) {
        channelLoginFailMonitor(loginCode, errorMsg, -1);
    }

    /**
     * A failure is reported under both the "all" and "error" event names with identical category
     * and extra payloads and no metric. This lets the "all" stream count successes and failures
     * together.
     */
    public static void channelLoginFailMonitor(int loginCode, String errorMsg, long userId) {
        JSONObject extraOb  = failExtraObject(loginCode, errorMsg, GameSdkConfig.getLoginWay(),userId);
        sendMonitorEvent(LOGIN_GSDK_STATUS_ALL, categoryObjectFail(1,loginCode),null, extraObject(extraOb));
        sendMonitorEvent(LOGIN_GSDK_STATUS_ERROR, categoryObjectFail(1, loginCode),null, extraObject(extraOb));

        // An empty or null message drops the ErrorMsg part, so code 5 with "" and the default id
        // logs "gsdk login fail code = 5, userId = -1".
        String msg = TextUtils.isEmpty(errorMsg) ? "gsdk login fail code = " + loginCode + ", userId = " + userId :
                "gsdk login fail code = " + loginCode + ", ErrorMsg = " + errorMsg + ", userId = " + userId;

        Timber.tag(LoginTAG).d(msg);
        sendMonitorCommonLog(extraOb);
    }

    /**
     * Both managers receive the same JSONObject instance.
     */
    private static void sendMonitorCommonLog(JSONObject extra) {
        MonitorManager.INSTANCE.monitorCommonLog(MonitorLogTAG, extra);
        SdkMonitorManager.INSTANCE.monitorCommonLog(MonitorLogTAG, extra);
    }

    /**
     * Forwards the same four arguments unchanged to both managers, including a null metric on
     * failures.
     */
    private static void sendMonitorEvent(String status, JSONObject category, JSONObject metric, JSONObject extra) {
        MonitorManager.INSTANCE.monitorEvent(status, category, metric, extra);

        SdkMonitorManager.INSTANCE.monitorEvent(status, category, metric, extra);
    }
}
