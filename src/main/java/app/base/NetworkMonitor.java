/*
 * Keeps one connectivity broadcast receiver for the whole process and adds each caller's listener
 * to it.
 */
package app.base;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.bytedance.ttgame.sdk.module.utils.NetworkChangeReceiver;

/**
 * One connectivity receiver for the process; each registered listener hears every change.
 */
public class NetworkMonitor {
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    private NetworkChangeReceiver receiver;

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two first calls can't both create and register a receiver; it is
     * registered on the application context so it does not depend on the caller's lifetime.
     */
    public synchronized void register(Context context, NetworkChangeReceiver.NetworkListener listener) {
        if (receiver == null) {
            receiver = new NetworkChangeReceiver();
            context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        receiver.addListener(listener);
    }
}
