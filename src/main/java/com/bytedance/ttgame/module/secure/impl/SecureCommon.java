/*
 * Turns URL-encoded JSON of common parameters into a JSONObject whose keys follow one naming
 * scheme, and holds a process-wide user info context behind a static setter and getter.
 * collectIntlInfo decodes and parses the text, then passes each entry to convertKey, which renames
 * it through HEADER_MAP.
 */
package com.bytedance.ttgame.module.secure.impl;

import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SecureCommon {

    private static final String TIMBER_TAG = "sec_common";
    private static final String PH = "url_placeholder?";

    private static final int NETMENG_PULL_VER = 601;
    private static BsdkUserInfoContext sBsdkUserInfoContext;

    /**
     * Maps incoming keys to the key names written into the result; keys not listed here are copied
     * under their own names.
     */
    private static final Map<String, String> HEADER_MAP = new HashMap<>();

    static {
        HEADER_MAP.put("aid", "app_id");
        HEADER_MAP.put("iid", "app_install_id");
        HEADER_MAP.put("channel", "app_channel");
        HEADER_MAP.put("version_name", "app_version");
        HEADER_MAP.put("device_type", "device_model");
        HEADER_MAP.put("ac", "access");
        HEADER_MAP.put("timezone_name", "tz_name");
        HEADER_MAP.put("sys_region", "region");
        HEADER_MAP.put("openudid", "open_udid");
    }


    /**
     * 从url中提取所有公参
     *
     * @param rtn
     * @param s
     * @throws JSONException
     */
    private static void collectIntlInfo(JSONObject rtn, String[] s) throws JSONException {
        String commonStrMsg = "";
        try {
            // Only s[1] is read, so the array needs at least two elements or an
            // ArrayIndexOutOfBoundsException is thrown.
            commonStrMsg = URLDecoder.decode(s[1], "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // On this failure commonStrMsg stays empty, and the JSON parser on the next line
            // rejects it with a JSONException that goes to the caller.
            e.printStackTrace();
        }
        JSONObject intlCommon = new JSONObject(commonStrMsg);
        Timber.tag(TIMBER_TAG).d(intlCommon.toString());
        Iterator<String> keys = intlCommon.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Values are copied as parsed, so nested objects and arrays are kept as they are.
            Object obj = intlCommon.opt(key);
            convertKey(rtn, key, obj);
        }
    }


    /**
     * 将国内和国外的字段归为一类
     *
     * @param rtn
     * @param key
     * @param obj
     * @throws JSONException
     */
    private static void convertKey(JSONObject rtn, String key, Object obj) throws JSONException {
        // Example: "aid" with value 1234 is written as "app_id": 1234, while "foo" stays "foo". If
        // the input holds both "aid" and "app_id", both write "app_id", and whichever comes later
        // in iteration wins.
        String mapKey = HEADER_MAP.get(key);
        if (mapKey != null) {
            rtn.put(mapKey, obj);
        } else {
            rtn.put(key, obj);
        }
    }


    // 更新 userInfoContext
    public static void setUserInfoContext(BsdkUserInfoContext userInfoContext) {
        // Static and unsynchronized: the last caller's context replaces any earlier one, and
        // getUserInfoContext returns null until this runs.
        sBsdkUserInfoContext = userInfoContext;
    }

    public static BsdkUserInfoContext getUserInfoContext() {
        return sBsdkUserInfoContext;
    }

}
