/*
 * Checks under Robolectric that a start, stop, start sequence on DebugFlagManager leaves the event
 * send host written to the tt_game shared preferences. A stop must not keep the later start from
 * storing it again, and the value is read straight from the preferences.
 */
package com.bytedance.ttgame.channel.debugflag;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugFlagManagerTest {
    @Test
    public void appLogSendingStartsAgainAfterAStop() {
        Context context = RuntimeEnvironment.getApplication();
        DebugFlagManager.get().startAppLogSend(context);
        DebugFlagManager.get().stopAppLogSend(context);
        DebugFlagManager.get().startAppLogSend(context);
        assertEquals("https://log.applog.example", context.getSharedPreferences("tt_game", Context.MODE_MULTI_PROCESS)
                .getString("event_send_host", null));
    }
}
