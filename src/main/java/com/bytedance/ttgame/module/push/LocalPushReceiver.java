package com.bytedance.ttgame.module.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Gets the alarm of a local notification (declared in the manifest). */
public class LocalPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushService.onAlarm(context, intent.getStringExtra(PushService.EXTRA_IDENTIFIER));
    }
}
