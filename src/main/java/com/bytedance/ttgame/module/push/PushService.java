/*
 * Stores each local notification as a JSON string in private prefs, keyed by its identifier, and
 * schedules one RTC_WAKEUP alarm whose PendingIntent targets LocalPushReceiver. Every public add
 * method funnels into add. add validates the input, builds the JSON (title, body, repeat mode,
 * interval, calendar fields, push info), moves a repeating time past now, and calls schedule. When
 * the alarm fires, onAlarm reads the JSON back, shows it, then either reschedules it via next or
 * deletes the entry. Removal cancels the alarm, the shown notification and the entry together. The
 * public methods report an error or return when SdkCoreData.appContext is null.
 */
package com.bytedance.ttgame.module.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.ttgame.module.push.api.ILocalPushCallback;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.push.api.PushInfo;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * Local notifications: each is kept in prefs under its identifier and scheduled as one alarm;
 * LocalPushReceiver posts it when the alarm fires and schedules the next time of a repeating one.
 */
public class PushService implements IPushService {
    /**
     * Codes passed to ILocalPushCallback.onFail. ERROR_IDENTIFIER covers an empty identifier or no
     * app context. ERROR_TIME covers a bad calendar, a bad interval or a time already past.
     */
    public static final int ERROR_IDENTIFIER = -1;
    public static final int ERROR_TIME = -2;

    /**
     * Key for the identifier extra in the alarm intent. It is package-private so LocalPushReceiver
     * can read the identifier back.
     */
    static final String EXTRA_IDENTIFIER = "identifier";
    private static final String PREFS = "gsdk_local_push";
    private static final String CHANNEL_ID = "gsdk_local_push";

    /**
     * Repeat modes stored in the JSON's repeat field. next switches on them and treats any other
     * value as shown once.
     */
    private static final int REPEAT_NONE = 0;
    private static final int REPEAT_INTERVAL = 1;
    private static final int REPEAT_DAY = 2;
    private static final int REPEAT_WEEK = 3;
    private static final int REPEAT_MONTH_DAY = 4;
    private static final int REPEAT_MONTH_WEEKDAY = 5;

    @Override
    public void addLocalNotification(String title, String body, long timeInterval, String identifier,
                                     PushInfo pushInfo, ILocalPushCallback callback) {
        // timeInterval is in seconds, hence the × 1000. For example, 60 schedules the alarm one
        // minute from now.
        add(identifier, title, body, pushInfo, System.currentTimeMillis() + timeInterval * 1000, REPEAT_NONE, 0, null, callback);
    }

    @Override
    public void addLocalNotification(String title, String body, Calendar calendar, String identifier,
                                     PushInfo pushInfo, ILocalPushCallback callback) {
        // The -1 is never used, because add takes the time from the calendar whenever a calendar
        // is given.
        add(identifier, title, body, pushInfo, -1, REPEAT_NONE, 0, calendar, callback);
    }

    @Override
    public void addRepeatLocalNotification(String title, String body, long timeInterval, String identifier,
                                           PushInfo pushInfo, ILocalPushCallback callback) {
        // The period is stored in ms. A timeInterval of 0 or below makes add fail with ERROR_TIME.
        add(identifier, title, body, pushInfo, System.currentTimeMillis() + timeInterval * 1000, REPEAT_INTERVAL,
                timeInterval * 1000, null, callback);
    }

    @Override
    public void addRepeatDayLocalNotification(String title, String body, Calendar calendar, String identifier,
                                              PushInfo pushInfo, ILocalPushCallback callback) {
        add(identifier, title, body, pushInfo, -1, REPEAT_DAY, 0, calendar, callback);
    }

    @Override
    public void addRepeatWeekLocalNotification(String title, String body, Calendar calendar, String identifier,
                                               PushInfo pushInfo, ILocalPushCallback callback) {
        add(identifier, title, body, pushInfo, -1, REPEAT_WEEK, 0, calendar, callback);
    }

    @Override
    public void addRepeatMonthLocalNotification(int repeatWay, String title, String body, Calendar calendar,
                                                String identifier, PushInfo pushInfo, ILocalPushCallback callback) {
        // Any repeatWay other than 2 gives day-of-month repeat, including values other than 1.
        add(identifier, title, body, pushInfo, -1, repeatWay == 2 ? REPEAT_MONTH_WEEKDAY : REPEAT_MONTH_DAY, 0,
                calendar, callback);
    }

    @Override
    public void removeLocalNotification(String identifier) {
        Context context = SdkCoreData.appContext;
        // An empty identifier is never stored, so there is nothing to cancel. The alarm cancelled
        // below matches the scheduled one because alarm builds both PendingIntents the same way
        // from the identifier.
        if (TextUtils.isEmpty(identifier) || context == null) {
            return;
        }
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarm(context, identifier));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(identifier, 0);
        // The shown notification is cancelled by the same tag and id 0 that show posts with. The
        // stored entry goes last.
        prefs(context).edit().remove(identifier).apply();
    }

    @Override
    public void removeAllLocalNotification() {
        Context context = SdkCoreData.appContext;
        if (context == null) {
            return;
        }
        // The only keys schedule writes to this prefs file are identifiers. Each identifier's
        // alarm, shown notification and entry is removed in turn.
        for (String identifier : prefs(context).getAll().keySet()) {
            removeLocalNotification(identifier);
        }
    }

    /** The first time is at (ms) or, when a calendar is given, the calendar's time. */
    private void add(String identifier, String title, String body, PushInfo pushInfo, long at, int repeat,
                     long interval, Calendar calendar, ILocalPushCallback callback) {
        Context context = SdkCoreData.appContext;
        // A missing app context is also reported with ERROR_IDENTIFIER.
        if (TextUtils.isEmpty(identifier) || context == null) {
            callback.onFail(ERROR_IDENTIFIER, "identifier is empty");
            return;
        }
        JSONObject notification = new JSONObject();
        try {
            // A calendar overrides the caller's at. Its day of month, n-th week and weekday are
            // kept so that next can rebuild monthly dates later.
            if (calendar != null) {
                // Throws IllegalArgumentException for a field out of range of a non-lenient calendar.
                at = calendar.getTimeInMillis();
                notification.put("day", calendar.get(Calendar.DAY_OF_MONTH));
                notification.put("week", calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH));
                notification.put("weekday", calendar.get(Calendar.DAY_OF_WEEK));
            }
            notification.put("title", title).put("body", body).put("repeat", repeat).put("interval", interval);
            if (pushInfo != null) {
                notification.put("openUrl", pushInfo.openUrl).put("extra", pushInfo.extra);
            }
        } catch (IllegalArgumentException | JSONException e) {
            callback.onFail(ERROR_TIME, "invalid time: " + e.getMessage());
            return;
        }
        // Only interval mode needs this check. With a period of 0 or below, the loop below would
        // add nothing, or go backwards, and never pass now.
        if (repeat == REPEAT_INTERVAL && interval <= 0) {
            callback.onFail(ERROR_TIME, "invalid interval: " + interval);
            return;
        }
        // A repeating notification starts at its first time still to come.
        long now = System.currentTimeMillis();
        // Example: a daily notification set for 08:00 yesterday steps one day at a time, to 08:00
        // today if that is still ahead, otherwise to 08:00 tomorrow. A one-shot time is left as
        // given.
        while (repeat != REPEAT_NONE && at <= now) {
            at = next(notification, at);
        }
        // Repeating times were moved past now above, so this check only rejects a one-shot time
        // that is not after now.
        if (at <= now) {
            callback.onFail(ERROR_TIME, "time has passed");
            return;
        }
        schedule(context, identifier, notification, at);
        callback.onSuccess(identifier);
    }

    private static void schedule(Context context, String identifier, JSONObject notification, long at) {
        try {
            // at is stored so that onAlarm steps from the scheduled time, not from the moment the
            // alarm was delivered.
            notification.put("at", at);
        } catch (JSONException ignored) {
            // a long value under a string key does not fail
        }
        // Writing under the same identifier replaces an earlier entry. set with an equal
        // PendingIntent replaces the earlier alarm. Adding an identifier again therefore
        // reschedules it instead of duplicating it.
        prefs(context).edit().putString(identifier, notification.toString()).apply();
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .set(AlarmManager.RTC_WAKEUP, at, alarm(context, identifier));
    }

    /** The time after at of a repeating notification; 0 for one shown once. */
    private static long next(JSONObject notification, long at) {
        // Uses the device's default time zone, so the day, week and month steps follow local
        // dates.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(at);
        switch (notification.optInt("repeat")) {
            case REPEAT_INTERVAL:
                return at + notification.optLong("interval");
            case REPEAT_DAY:
                // Adding calendar days keeps the local clock time across a daylight-saving change,
                // which adding a fixed 24 h would not.
                calendar.add(Calendar.DATE, 1);
                break;
            case REPEAT_WEEK:
                calendar.add(Calendar.DATE, 7);
                break;
            case REPEAT_MONTH_DAY:
                // Going through day 1 keeps the stored day from drifting. With day 31, a
                // notification on 31 Jan goes to 28 Feb (29 in a leap year), then to 31 Mar, not
                // 28 Mar. The clamp uses each month's real length.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.add(Calendar.MONTH, 1);
                calendar.set(Calendar.DAY_OF_MONTH, Math.min(notification.optInt("day"),
                        calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                break;
            case REPEAT_MONTH_WEEKDAY:
                // From day 1 of the next month, the stored weekday and n-th week select the date.
                // For example, week 2 with weekday Tuesday gives that month's second Tuesday.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.add(Calendar.MONTH, 1);
                calendar.set(Calendar.DAY_OF_WEEK, notification.optInt("weekday"));
                calendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, notification.optInt("week"));
                break;
            default:
                // Returning 0 means no repeat; onAlarm then treats this showing as the last one.
                return 0;
        }
        return calendar.getTimeInMillis();
    }

    /** Shows the notification whose alarm fired, and schedules its next time or forgets it. */
    static void onAlarm(Context context, String identifier) {
        // A null identifier, or an entry already removed by a cancel, means there is nothing to
        // show.
        String stored = identifier == null ? null : prefs(context).getString(identifier, null);
        if (stored == null) {
            return;
        }
        try {
            JSONObject notification = new JSONObject(stored);
            show(context, identifier, notification);
            // The next time is one step after the stored at, not after the time this alarm fired.
            long next = next(notification, notification.getLong("at"));
            if (next > 0) {
                schedule(context, identifier, notification, next);
            } else {
                prefs(context).edit().remove(identifier).apply();
            }
        } catch (JSONException e) {
            // An entry that fails to parse or lacks at is dropped so it does not linger in prefs.
            prefs(context).edit().remove(identifier).apply();
        }
    }

    private static void show(Context context, String identifier, JSONObject notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Notification channels exist from API 26 (O) on. Creating an existing channel again on
        // each show does not reset settings the user has changed for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // An app icon id of 0 falls back to the platform's default app icon, because a
        // notification needs a small icon.
        int icon = context.getApplicationInfo().icon;
        builder.setContentTitle(notification.optString("title"))
                .setContentText(notification.optString("body"))
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                .setAutoCancel(true);
        // A tap opens the game with the push info as extras.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.putExtra("open_url", notification.optString("openUrl"))
                    .putExtra("extra", notification.optString("extra"));
            // The request code comes from the identifier, so different notifications get separate
            // tap PendingIntents. Otherwise FLAG_UPDATE_CURRENT would overwrite one notification's
            // extras with another's.
            builder.setContentIntent(PendingIntent.getActivity(context, identifier.hashCode(), launch, immutable()));
        }
        // The tag plus id 0 is what removeLocalNotification cancels. Posting again under the same
        // identifier replaces the notification already shown.
        manager.notify(identifier, 0, builder.build());
    }

    private static PendingIntent alarm(Context context, String identifier) {
        // Intent equality ignores extras, and every alarm uses request code 0. The data URI with
        // the identifier is what keeps each identifier's PendingIntent, and so its alarm,
        // separate.
        Intent intent = new Intent(context, LocalPushReceiver.class)
                .setData(Uri.fromParts("local-push", identifier, null))
                .putExtra(EXTRA_IDENTIFIER, identifier);
        return PendingIntent.getBroadcast(context, 0, intent, immutable());
    }

    private static int immutable() {
        // FLAG_IMMUTABLE exists from API 23 (M) on. FLAG_UPDATE_CURRENT makes a rebuilt
        // PendingIntent take the new extras.
        return PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
