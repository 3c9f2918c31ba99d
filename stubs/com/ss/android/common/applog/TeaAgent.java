// Stand-in for the AppLog analytics SDK's entry point (com.ss.android.common.applog.TeaAgent).
// Device registration happens on the device: the first registration makes a device id and an install
// id and keeps them in SharedPreferences, so later starts get the same ids. As with a registration
// server, a device registers only while it has a network; until then both ids are "".
package com.ss.android.common.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.security.SecureRandom;

public class TeaAgent {
    private static final String PREFS = "applog_stats";
    private static volatile String deviceId = "";
    private static volatile String installId = "";
    private static final SecureRandom RANDOM = new SecureRandom();
    static volatile Context appContext;

    /** Registration state belongs to the app's storage: a new app starts from what it keeps. */
    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        deviceId = "";
        installId = "";
        register();
    }

    private static synchronized void register() {
        if (appContext == null || !deviceId.isEmpty()) {
            return;
        }
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String did = prefs.getString("device_id", "");
        String iid = prefs.getString("install_id", "");
        if (did.isEmpty() || iid.isEmpty()) {
            ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                return;
            }
            did = newId();
            iid = newId();
            prefs.edit().putString("device_id", did).putString("install_id", iid).apply();
            Log.i("AppLog", "device registered: did=" + did + " iid=" + iid);
        }
        deviceId = did;
        installId = iid;
    }

    /** A 13-digit number, as ids from a registration server look. */
    private static String newId() {
        return String.valueOf(1_000_000_000_000L + (RANDOM.nextLong() & Long.MAX_VALUE) % 9_000_000_000_000L);
    }

    /** Registers first, when the device has not registered yet and now has a network. */
    public static String getServerDeviceId() {
        register();
        return deviceId;
    }

    public static String getInstallId() {
        register();
        return installId;
    }
}
