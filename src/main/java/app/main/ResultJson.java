/*
 * Builds small JSON result objects under shared key names. statusJson and wrapExtra build
 * single-key objects, and errorJson builds the error code and message, adding the open ID only
 * when it is positive. JSON exceptions are printed rather than thrown.
 */
package app.main;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * return result handle model
 */
public class ResultJson {
    public static final String statusKey = "status"; // int
    public static final String extraKey = "extra"; // Json
    public static final String errorCodeKey = "error_code"; // int
    public static final String errorMsgKey = "error_msg"; // Text
    public static final String sdkOpenIdKey = "sdk_open_id"; // long
    public static final String durationKey = "duration";

    public static JSONObject newJson() {
        return new JSONObject();
    }

    /**
     * Produces {"extra": params}, putting the caller's object in as-is under the extra key.
     */
    public static JSONObject wrapExtra(JSONObject params) {
        JSONObject json = new JSONObject();
        try {
            json.put(extraKey, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public static JSONObject statusJson(int status) {
        JSONObject json = new JSONObject();
        try {
            json.put(statusKey, status);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * do error json; returns null if it cannot be built
     */
    public static JSONObject errorJson(int errorCode, String errorMsg, String detail, long sdkOpenId) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();

            jsonObject.put(errorCodeKey, errorCode);
            jsonObject.put(errorMsgKey, errorMsg);
            if (sdkOpenId > 0) {
                jsonObject.put(sdkOpenIdKey, sdkOpenId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }


}
