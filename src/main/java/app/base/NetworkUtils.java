/*
 * Tells whether the device has a connected active network, asked through the SDK core's app
 * context.
 */
package app.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

public class NetworkUtils {
    /** Whether the device has a connected network. */
    public static boolean isNetworkAvailable() {
        Context context = SdkCoreData.getInstance().getAppContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing app context, ConnectivityManager or active network all give false; connected
        // means the link is up, not that a server can be reached.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
