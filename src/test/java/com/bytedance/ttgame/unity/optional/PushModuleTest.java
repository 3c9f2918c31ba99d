/*
 * Schedules local notifications through the Unity bridge and inspects them with Robolectric's
 * alarm and notification shadows. One test sets a countdown and a monthly repeat, then removes the
 * countdown. It fires the repeat alarm to post its notification and reschedule the next month,
 * then clears everything. The other test asks for a time that has already passed.
 */
package com.bytedance.ttgame.unity.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;

import com.bytedance.ttgame.module.push.PushService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

public class PushModuleTest extends UnityBridgeTest {
    @Test
    public void notificationsAreScheduledPostedWhenTheAlarmFiresRepeatedAndCancelled() throws Exception {
        ShadowAlarmManager alarms = shadowOf(app().getSystemService(AlarmManager.class));
        call("localPushCountdownOnce", "title", "Energy", "body", "Full", "timeInterval", 60, "identifier", "energy");
        assertEquals("energy", await("localPushCountdownOnce", null, null).getString("identifier"));
        // timeInterval is in seconds: 60 puts the alarm 60,000 ms from now, and the 2,000 ms
        // tolerance covers the time the call takes.
        assertEquals(System.currentTimeMillis() + 60_000, alarms.peekNextScheduledAlarm().triggerAtTime, 2000);

        // Monthly on the second Monday: January 2031 starts on a Wednesday, so that is the 13th.
        call("localPushTimingRepeatMonth", "title", "Raid", "body", "Today", "year", 2031, "month", 1, "day", 0,
                "week", 2, "weekday", Calendar.MONDAY, "hour", 9, "minute", 0, "second", 0, "identifier", "raid");
        await("localPushTimingRepeatMonth", "identifier", "raid");
        call("localPushRemoveIdentifier", "identifier", "energy");
        // Once "energy" is removed only the raid alarm remains, so index 0 is the raid.
        ScheduledAlarm raid = alarms.getScheduledAlarms().get(0);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(13, day(raid.triggerAtTime).get(Calendar.DAY_OF_MONTH));

        // The notification is posted asynchronously after firing, so the test idles until one
        // exists. The repeat then reschedules for the second Monday of the next month: that month
        // starts on a Saturday, so its Mondays are the 3rd and the 10th.
        alarms.fireAlarm(raid);
        idleUntil(() -> !shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        Notification shown = shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Raid", shown.extras.getString(Notification.EXTRA_TITLE));
        Calendar next = day(alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals(Calendar.FEBRUARY, next.get(Calendar.MONTH));
        assertEquals(10, next.get(Calendar.DAY_OF_MONTH));

        call("localPushRemoveAllIdentifier");
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void aTimeThatHasPassedIsAnsweredWithItsCode() throws Exception {
        // The requested time lies in the past, so the callback carries PushService.ERROR_TIME.
        call("localPushTimingOnce", "title", "Old", "body", "News", "year", 2000, "month", 1, "day", 1, "hour", 9,
                "minute", 0, "second", 0, "identifier", "old");
        assertEquals(PushService.ERROR_TIME, await("localPushTimingOnce", null, null).getInt("code"));
    }

    /**
     * Converts epoch milliseconds into a Calendar in the default time zone, so day and month
     * fields can be compared.
     */
    private static Calendar day(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }
}
