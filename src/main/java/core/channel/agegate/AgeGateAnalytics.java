/*
 * Builds JSON payloads and sends them through SdkCoreData.sendLog under fixed event names, for the
 * login and age gate flows.
 */
package core.channel.agegate;

import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import org.json.JSONException;
import org.json.JSONObject;

/** AppLog events of the login and age gate flows. */
public class AgeGateAnalytics {

    /** A login that failed after the channel sign-in, with where it started (e.g. "auto"). */
    public static void sendLoginFail(String loginWay, String loginType, int errorCode, String errorMsg,
                                     String detail, String logId, String source) {
        JSONObject data = new JSONObject();
        try {
            // Null strings become "" so each of these keys is present. source is put as given, and
            // a null there removes login_source.
            data.put("login_way", loginWay == null ? "" : loginWay);
            data.put("login_type", loginType == null ? "" : loginType);
            // Sent as text, e.g. -3000 becomes "-3000".
            data.put("error_code", String.valueOf(errorCode));
            data.put("error_msg", errorMsg == null ? "" : errorMsg);
            data.put("detail", detail == null ? "" : detail);
            data.put("logid", logId == null ? "" : logId);
            data.put("login_source", source);
            data.put("login_id", GameSdkConfig.getLoginId());
        } catch (JSONException e) {
            // A JSONException is only printed, and the event is still sent with the keys put
            // before it.
            e.printStackTrace();
        }
        SdkCoreData.getInstance().sendLog("gsdk_login_fail", data);
    }

    public static void sendAgeGateShowNotSatisfyDialog() {
        // Carries no fields, only the event name.
        SdkCoreData.getInstance().sendLog("age_gate_not_satisfy_show", new JSONObject());
    }
}
