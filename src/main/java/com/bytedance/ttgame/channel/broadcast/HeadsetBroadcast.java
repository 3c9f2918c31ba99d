/*
 * Turns wired plug events and Bluetooth headset connection changes into one boolean for a state
 * callback, registered with the filter from getIntentFilter.
 */
package com.bytedance.ttgame.channel.broadcast;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bytedance.ttgame.rocketapi.callback.StateChangedCallback;

/** Tells the callback whether a headset is plugged, when a wired or Bluetooth headset comes or goes. */
public class HeadsetBroadcast extends BroadcastReceiver {
    private final StateChangedCallback callback;

    public HeadsetBroadcast(StateChangedCallback callback) {
        this.callback = callback;
    }

    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            // The wired intent's "state" extra is 1 when plugged; a missing extra counts as 0, so
            // unplugged.
            callback.stateChanged(intent.getIntExtra("state", 0) == 1);
        } else {
            // Every other action here is the Bluetooth change; only STATE_CONNECTED reports true,
            // so connecting or disconnecting states report false. Each source reports on its own,
            // so a wired unplug reports false even while a Bluetooth headset stays connected.
            callback.stateChanged(intent.getIntExtra(BluetoothProfile.EXTRA_STATE,
                    BluetoothProfile.STATE_DISCONNECTED) == BluetoothProfile.STATE_CONNECTED);
        }
    }
}
