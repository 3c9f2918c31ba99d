/*
 * Builds JSON payloads for analytics events and hands each one to SdkCoreData's sendLog under a
 * fixed event name. The events cover login attempts and results, channel logins, purchases, logout
 * results and activation codes. Most login events add login_id and ui_flag read from
 * GameSdkConfig, and the login fail and success events also read the login type and phone login
 * type from there. Payment events start from a shared base built by payReportCommonParams, which
 * mergeSendData extends with the caller's map. A JSONException is printed and swallowed: where
 * sendLog sits inside the try the event is skipped, and where it sits after the try the partly
 * built payload is still sent.
 */
package com.bytedance.ttgame.channel.event;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.ttgame.channel.account.Constant;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AppLog Event 上报
 */
public class AppLogEventUtils {

    /**
     * Key for the login type field. PHONE_LOGIN_TYPE is added only when the login way is "phone".
     */
    public static final String LOGIN_TYPE = "login_type";
    public static final String PHONE_LOGIN_TYPE = "phone_login_type";

    /**
     * Returns a JSON string in which detailErrorCode is always present and detailErrorMsg only
     * when serverError is non-empty, so (1001, "") gives {"detailErrorCode":1001}.
     */
    public static String combineExtraMsg(int errorCode, @NonNull String serverError) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("detailErrorCode", errorCode);
            if (!TextUtils.isEmpty(serverError)) {
                jsonObject.put("detailErrorMsg", serverError);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Each key is left out when its value is null or empty, so (null, "") gives "{}". The code is
     * stored as a string, unlike the int overload.
     */
    public static String combineExtraMsg(@Nullable String errorCode, @NonNull String serverMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(errorCode)) {
                jsonObject.put("detailErrorCode", errorCode);
            }
            if (!TextUtils.isEmpty(serverMsg)) {
                jsonObject.put("detailErrorMsg", serverMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Sends "login_call" with only the login id and UI flag. sendLog is outside the try, so the
     * event goes out even if a put fails.
     */
    public static void sendLoginCall() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("login_id", GameSdkConfig.getLoginId());
            obj.put("ui_flag", GameSdkConfig.getUiFlag());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SdkCoreData.getInstance().sendLog("login_call", obj);
    }

    /**
     * Android's JSONObject.put removes the key when the value is null, so a null method sends no
     * login_way. sendLog is inside the try, so a JSONException means no event is sent.
     */
    public static void sendLogin(String method, String loginType) {

        JSONObject data = new JSONObject();
        try {
            data.put("login_way", method);
            data.put("login_id", GameSdkConfig.getLoginId());
            data.put("ui_flag", GameSdkConfig.getUiFlag());
            if (!TextUtils.isEmpty(loginType)) {
                data.put(LOGIN_TYPE, loginType);
            }
            SdkCoreData.getInstance().sendLog("login", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null arguments become "", so is_fast_login and login_way are always present, unlike the
     * two-argument overload.
     */
    public static void sendLogin(@Nullable String method, @Nullable String is_fast_login, String loginType) {

        JSONObject data = new JSONObject();
        try {
            data.put("is_fast_login", is_fast_login == null ? "" : is_fast_login);
            data.put("login_way", method == null ? "" : method);
            data.put("login_id", GameSdkConfig.getLoginId());
            data.put("ui_flag", GameSdkConfig.getUiFlag());
            if (!TextUtils.isEmpty(loginType)) {
                data.put(LOGIN_TYPE, loginType);
            }
            SdkCoreData.getInstance().sendLog("login", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The error code is sent as a decimal string, and a null message or log id becomes "". The
     * login type comes from GameSdkConfig and not from an argument.
     */
    public static void loginFail(@Nullable String method, int errorCode,
                                 String errorMsg, @Nullable String logId) {
        JSONObject data = new JSONObject();
        try {
            data.put("error_code", String.valueOf(errorCode));
            data.put("error_msg", errorMsg == null ? "" : errorMsg);
            data.put("login_way", method == null ? "" : method);
            data.put("login_id", GameSdkConfig.getLoginId());
            data.put("ui_flag", GameSdkConfig.getUiFlag());
            data.put("logid", logId == null ? "" : logId);

            if (!TextUtils.isEmpty(GameSdkConfig.getLoginType())) {
                data.put(LOGIN_TYPE, GameSdkConfig.getLoginType());
            }
            // 手机号登录时额外上传手机登录类型
            if (!TextUtils.isEmpty(method) && "phone".equals(method)) {
                if (!TextUtils.isEmpty(GameSdkConfig.getPhoneLoginType())) {
                    data.put(PHONE_LOGIN_TYPE, GameSdkConfig.getPhoneLoginType());
                }
            }
            SdkCoreData.getInstance().sendLog("login_fail", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same payload as the four-argument loginFail, plus a "detail" key when detail is non-empty.
     * The order of the puts does not change the result.
     */
    public static void loginFail(@Nullable String method, int errorCode, String errorMsg, @Nullable String detail, @Nullable String logId) {
        JSONObject data = new JSONObject();
        try {
            data.put("error_code", String.valueOf(errorCode));
            data.put("error_msg", errorMsg == null ? "" : errorMsg);
            data.put("login_way", method == null ? "" : method);
            data.put("login_id", GameSdkConfig.getLoginId());
            data.put("ui_flag", GameSdkConfig.getUiFlag());
            data.put("logid", logId == null ? "" : logId);

            if (!TextUtils.isEmpty(detail)) {
                data.put("detail", detail);
            }
            if (!TextUtils.isEmpty(GameSdkConfig.getLoginType())) {
                data.put(LOGIN_TYPE, GameSdkConfig.getLoginType());
            }
            // 手机号登录时额外上传手机登录类型
            if (!TextUtils.isEmpty(method) && "phone".equals(method)) {
                if (!TextUtils.isEmpty(GameSdkConfig.getPhoneLoginType())) {
                    data.put(PHONE_LOGIN_TYPE, GameSdkConfig.getPhoneLoginType());
                }
            }
            SdkCoreData.getInstance().sendLog("login_fail", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * growth_deepevent is always 1 here, and it is also added to purchase events in the CN flavor.
     */
    public static void loginSuccess(@Nullable String method, long duration) {
        JSONObject data = new JSONObject();
        try {
            data.put("growth_deepevent", 1);
            data.put("login_way", method == null ? "" : method);
            data.put("login_id", GameSdkConfig.getLoginId());
            data.put("ui_flag", GameSdkConfig.getUiFlag());

            if (!TextUtils.isEmpty(GameSdkConfig.getLoginType())) {
                data.put(LOGIN_TYPE, GameSdkConfig.getLoginType());
            }
            // 手机号登录时额外上传手机登录类型
            if (!TextUtils.isEmpty(method) && "phone".equals(method)) {
                if (!TextUtils.isEmpty(GameSdkConfig.getPhoneLoginType())) {
                    data.put(PHONE_LOGIN_TYPE, GameSdkConfig.getPhoneLoginType());
                }
            }

            // A duration of 0 counts as no measurement and leaves the key out. The stored duration
            // is reset before sendLog runs, so it is cleared even when the send is skipped by a
            // JSONException.
            if (duration != 0) {
                data.put("authorized_passport_login_res_duration", duration);
                // 清空已上报的时长
                GameSdkConfig.setAuthPassportLoginResDuration(0);
            }

            SdkCoreData.getInstance().sendLog("login_success", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * sendLog runs after the try, so the event is sent even if a put fails. A null code or msg
     * leaves its key out, because put removes the key.
     */
    public static void loginChannelFail(String code, String msg) {
        JSONObject data = new JSONObject();
        try {
            data.put("error_code", code);
            data.put("error_msg", msg);
            data.put("login_id", GameSdkConfig.getLoginId());
            data.put("ui_flag", GameSdkConfig.getUiFlag());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SdkCoreData.getInstance().sendLog("login_channel_fail", data);
    }

    /**
     * The code is sent as a decimal string, so -3 gives "-3". A null message becomes "" so the key
     * is always present.
     */
    public static void loginChannelFail(int code, String msg, long duration) {
        JSONObject data = new JSONObject();
        try {
            data.put("error_code", Integer.toString(code));
            data.put("error_msg", msg == null ? "" : msg);
            data.put("duration", duration);
            data.put("login_id", GameSdkConfig.getLoginId());
            data.put("ui_flag", GameSdkConfig.getUiFlag());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SdkCoreData.getInstance().sendLog("login_channel_fail", data);
    }

    /**
     * The duration is sent as given, including 0.
     */
    public static void loginChannelSuccess(long duration) {
        JSONObject data = new JSONObject();
        try {
            data.put("duration", duration);
            data.put("login_id", GameSdkConfig.getLoginId());
            data.put("ui_flag", GameSdkConfig.getUiFlag());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SdkCoreData.getInstance().sendLog("login_channel_success", data);
    }

    /**
     * Same payload shape as sendLoginCall, under the event name "bsdk_login_call".
     */
    public static void sendBsdkLoginCall() {
        JSONObject data = new JSONObject();
        try {
            data.put("login_id", GameSdkConfig.getLoginId());
            data.put("ui_flag", GameSdkConfig.getUiFlag());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SdkCoreData.getInstance().sendLog("bsdk_login_call", data);
    }

    /**
     * Builds the fields shared by the purchase events: currency fixed to "rmb", empty
     * channel_product_id and pay_type, and the VIP level as a string. Any exception is printed and
     * the partly filled object is returned, so callers never get null from here.
     */
    private static JSONObject payReportCommonParams(RocketPayInfo info) {
        JSONObject data = new JSONObject();
        try {
            data.put("role_id", info.getRoleId());
            data.put("currency", "rmb");
            data.put("game_product_id", info.getProductId());
            data.put("channel_product_id", "");
            data.put("pay_type", "");
            data.put("vip_level", String.valueOf(info.getRoleVipLevel()));
            data.put("server_id", info.getServerId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * The CN-only flag is added after the common fields, and the event is sent whether or not that
     * put succeeds.
     */
    public static void sendPayStart(RocketPayInfo info) {
        JSONObject data = payReportCommonParams(info);
        // region 国内版才上传
        if (FlavorUtilKt.isCnFlavor()) {
            try {
                data.put("growth_deepevent", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // #endregion
        SdkCoreData.getInstance().sendLog("start_purchase", data);
    }

    /**
     * Changes the caller's map by adding growth_deepevent (CN flavor only) and duration. The
     * caller's entries are then copied over the common fields, so a caller key such as "currency"
     * replaces "rmb". A null map sends only the common fields.
     */
    public static void sendPaySuccess(RocketPayInfo info, HashMap<String, Object> data) {
        if (null != data && FlavorUtilKt.isCnFlavor()) {
            data.put("growth_deepevent", 1);
        }
        if (null != data) {
            data.put("duration", info.getDuration());
        }
        SdkCoreData.getInstance().sendLog("purchase_success", mergeSendData(AppLogEventUtils.payReportCommonParams(info), data));
    }

    /**
     * Same flow as sendPaySuccess, sent as "purchase_fail".
     */
    public static void sendPayFailed(RocketPayInfo info, HashMap<String, Object> data) {
        if (null != data && FlavorUtilKt.isCnFlavor()) {
            data.put("growth_deepevent", 1);
        }
        if (null != data) {
            data.put("duration", info.getDuration());
        }
        SdkCoreData.getInstance().sendLog("purchase_fail", mergeSendData(AppLogEventUtils.payReportCommonParams(info), data));
    }

    /**
     * Copies every entry into baseData itself and returns that same object, so later keys
     * overwrite earlier ones. If a put throws, null is returned and passed on to sendLog in place
     * of a payload.
     */
    private static JSONObject mergeSendData(JSONObject baseData, HashMap<String, Object> data) {
        JSONObject targetData;
        try {
            targetData = baseData;

            if (null != data) {
                for (Map.Entry<String, Object> entry : data.entrySet()) {
                    targetData.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            targetData = null;
        }
        return targetData;
    }

    /**
     * The error fields are always built, but only the two known logout types send an event. Any
     * other type sends nothing.
     */
    public static void sendLogoutResult(int type, String code, String msg) {
        JSONObject data = new JSONObject();
        try {
            data.put("error_code", code);
            data.put("error_msg", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (type) {
            case Constant.SWITCH_LOGOUT:
                SdkCoreData.getInstance().sendLog("usercenter_account_switch_result", data);
                break;
            case Constant.EXIT_LOGOUT:
                SdkCoreData.getInstance().sendLog("usercenter_account_logout_result", data);
                break;
            default:
                break;
        }
    }

    public static void reportActivationCodeStatus() {
        // Sends the event with an empty payload.
        SdkCoreData.getInstance().sendLog("activation_code_restricted", new JSONObject());
    }

    /**
     * Any exception from the put is swallowed silently, and the event is still sent.
     */
    public static void reportActivationCodeResult(int status) {
        JSONObject data = new JSONObject();
        try {
            data.put("status", status);
        } catch (Exception e) {
        }
        SdkCoreData.getInstance().sendLog("activation_code_convert_result", data);

    }
}
