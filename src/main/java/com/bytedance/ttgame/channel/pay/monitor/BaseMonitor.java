/*
 * Builds the JSON objects that pay monitors report, and prints any JSONException instead of
 * throwing it.
 */
package com.bytedance.ttgame.channel.pay.monitor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers shared by the pay monitors for building their event objects.
 */
public class BaseMonitor {
    /**
     * Always returns a new object: it stays empty for a null input, and otherwise holds the input
     * under the key "extra".
     */
    public static JSONObject generateFinalExtra(JSONObject originExtra) {
        JSONObject extra = new JSONObject();
        if (originExtra != null) {
            try {
                extra.put("extra", originExtra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return extra;
    }

    public static void add(JSONObject object, String name, long value) {
        try {
            object.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With a null value, org.json's put removes the key instead of storing null.
     */
    public static void add(JSONObject object, String name, String value) {
        try {
            object.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
