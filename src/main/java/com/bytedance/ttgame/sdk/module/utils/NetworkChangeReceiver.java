/*
 * Turns each connectivity broadcast into a single connected-or-not answer and hands it to every
 * registered listener, in the order they were added. The listeners sit in a copy-on-write list, so
 * a listener can be added while a broadcast is being delivered without disturbing that loop. A
 * listener that is added twice is called twice.
 */
package com.bytedance.ttgame.sdk.module.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives connectivity changes and tells each listener whether the device is now connected.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /** Told of each connectivity change. */
    public interface NetworkListener {
        void onNetworkChanged(boolean connected);
    }

    private final List<NetworkListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(NetworkListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and having no active network both count as disconnected.
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = network != null && network.isConnected();
        for (NetworkListener listener : listeners) {
            listener.onNetworkChanged(connected);
        }
    }
}
