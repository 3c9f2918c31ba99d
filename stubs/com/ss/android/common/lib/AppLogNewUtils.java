// Stand-in for the AppLog analytics SDK's event API (com.ss.android.common.lib.AppLogNewUtils).
// Events go to the Android log with the device id they would be sent under.
package com.ss.android.common.lib;

import android.util.Log;

import com.ss.android.common.applog.TeaAgent;

import org.json.JSONObject;

public class AppLogNewUtils {

    public static void onEventV3(String event, JSONObject params) {
        Log.i("AppLog", "event " + event + " did=" + TeaAgent.getServerDeviceId() + " params=" + params);
    }
}
