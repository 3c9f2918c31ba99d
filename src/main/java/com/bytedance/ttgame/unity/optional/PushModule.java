/*
 * Exposes local-notification scheduling to the game through UNBridge. Each annotated method is
 * reached by its callName, turns its bridge parameters into either a delay or a Calendar, and
 * passes them to the IPushService component, which it looks up through ComponentsHelper on every
 * call. The six add methods each pass the caller's identifier, an empty PushInfo and a callback.
 * That callback answers the same UNBridgeContext with a JSON object: the identifier on success, or
 * code and message on failure. The two remove methods take no context and send nothing back. The
 * instance keeps no scheduling state of its own.
 */
package com.bytedance.ttgame.unity.optional;

import com.bytedance.ttgame.module.push.api.ILocalPushCallback;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.push.api.PushInfo;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import java.util.Calendar;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class PushModule implements BaseModule {
    /**
     * Log tag for every SdkLog call in this class, including the ones inside the result callbacks.
     */
    private static final String TAG = "PushModule";

    /**
     * Parameter keys that UNBridgeParam binds by name. KEY_IDENTIFIER also names the field in the
     * success reply, so renaming it changes both the request and the reply format the game sees.
     */
    private static final String KEY_IDENTIFIER = "identifier";
    private static final String KEY_TITLE = "title";
    private static final String KEY_BODY = "body";
    private static final String KEY_TIME_INTERVAL = "timeInterval";
    private static final String KEY_YEAR = "year";
    private static final String KEY_MONTH = "month";
    private static final String KEY_DAY = "day";
    private static final String KEY_HOUR = "hour";
    private static final String KEY_MINUTE = "minute";
    private static final String KEY_SECOND = "second";
    /**
     * weekday goes straight into Calendar.DAY_OF_WEEK, so it uses Calendar's numbering (1 = Sunday
     * through 7 = Saturday). week is a position within the month and is read only by
     * localPushTimingRepeatMonth.
     */
    private static final String KEY_WEEKDAY = "weekday";
    private static final String KEY_WEEK = "week";


    /**
     * Keys of the failure reply. Each reply built here carries either these two keys or
     * KEY_IDENTIFIER, never both, which is how the game tells the outcomes apart.
     */
    private static final String KEY_CODE = "code";
    private static final String KEY_MESSAGE = "message";

    private GameApplication mGameApplication;

    public PushModule(GameApplication gameApplication) {
        mGameApplication = gameApplication;
    }

    /**
     * Schedules a single notification after timeInterval. The value is handed to
     * addLocalNotification without conversion, so its unit is whatever that service expects. The
     * bridge reply comes from the callback, not from a return value.
     */
    @UNBridgeMethod(
            callName = "localPushCountdownOnce"
    )
    public void localPushCountdownOnce(@UNBridgeParam(value = KEY_TITLE) String title,
                                       @UNBridgeParam(value = KEY_BODY) String body,
                                       @UNBridgeParam(value = KEY_TIME_INTERVAL) long timeInterval,
                                       @UNBridgeParam(value = KEY_IDENTIFIER) String identifier,
                                       @UNBridgeParam UNBridgeContext unBridgeContext
                                       ) {

        SdkLog.v(TAG, "localPushCountdownOnce");

        // 客户端添加本地推送
        ComponentsHelper.getComponent(IPushService.class).addLocalNotification(
                title,
                body,
                timeInterval,
                identifier,
                new PushInfo("", ""),
                new ILocalPushCallback() {
                    // Echoes the identifier the service reports. It is the same kind of key
                    // localPushRemoveIdentifier takes.
                    @Override
                    public void onSuccess(@NotNull String identifier) {
                        SdkLog.d(TAG, "onSuccess, identifier: " + identifier);
                        final JSONObject callback = new JSONObject();
                        BaseModule.add(callback, KEY_IDENTIFIER, identifier);
                        unBridgeContext.callBackResult(callback);
                    }

                    // Forwards the service's error code and message unchanged. No identifier is
                    // added, so the game detects failure by the presence of code.
                    @Override
                    public void onFail(int code, @NotNull String message) {
                        SdkLog.d(TAG, "onFail, code: " + code + ", message: " + message);
                        final JSONObject callback = new JSONObject();
                        BaseModule.add(callback, KEY_CODE, code);
                        BaseModule.add(callback, KEY_MESSAGE, message);
                        unBridgeContext.callBackResult(callback);
                    }
                });
    }


    /**
     * Schedules a single notification at an absolute local date and time. The caller's month is
     * 1-based; for example, month 3 becomes Calendar.MONTH 2 (March). The calendar is lenient by
     * default, so out-of-range values roll over instead of failing: day 31 with month 4 resolves
     * to 1 May.
     */
    @UNBridgeMethod(
            callName = "localPushTimingOnce"
    )
    public void localPushTimingOnce(@UNBridgeParam(value = KEY_TITLE) String title,
                                    @UNBridgeParam(value = KEY_BODY) String body,
                                    @UNBridgeParam(value = KEY_YEAR) int year,
                                    @UNBridgeParam(value = KEY_MONTH) int month,
                                    @UNBridgeParam(value = KEY_DAY) int day,
                                    @UNBridgeParam(value = KEY_HOUR) int hour,
                                    @UNBridgeParam(value = KEY_MINUTE) int minute,
                                    @UNBridgeParam(value = KEY_SECOND) int second,
                                    @UNBridgeParam(value = KEY_IDENTIFIER) String identifier,
                                    @UNBridgeParam UNBridgeContext unBridgeContext
    ) {

        SdkLog.v(TAG, "localPushTimingOnce");

        // getInstance starts from the current instant in the default time zone. MILLISECOND is
        // never set below, so the fire time keeps the current sub-second offset.
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        /* Java month is start from 0 */
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);

        // 客户端添加本地推送
        ComponentsHelper.getComponent(IPushService.class).addLocalNotification(
                title,
                body,
                calendar,
                identifier,
                new PushInfo("", ""),
                new ILocalPushCallback() {
                    // Same reply format as in localPushCountdownOnce: only the identifier on
                    // success.
                    @Override
                    public void onSuccess(@NotNull String identifier) {
                        SdkLog.d(TAG, "onSuccess, identifier: " + identifier);
                        final JSONObject callback = new JSONObject();
                        BaseModule.add(callback, KEY_IDENTIFIER, identifier);
                        unBridgeContext.callBackResult(callback);
                    }

                    @Override
                    public void onFail(int code, @NotNull String message) {
                        SdkLog.d(TAG, "onFail, code: " + code + ", message: " + message);
                        final JSONObject callback = new JSONObject();
                        BaseModule.add(callback, KEY_CODE, code);
                        BaseModule.add(callback, KEY_MESSAGE, message);
                        unBridgeContext.callBackResult(callback);
                    }
                });
    }

    /**
     * Same flow as localPushCountdownOnce but through addRepeatLocalNotification. timeInterval is
     * passed as-is, and that service decides how it governs repetition.
     */
    @UNBridgeMethod(
            callName = "localPushCountdownRepeat"
    )
    public void localPushCountdownRepeat(@UNBridgeParam(value = KEY_TITLE) String title,
                                         @UNBridgeParam(value = KEY_BODY) String body,
                                         @UNBridgeParam(value = KEY_TIME_INTERVAL) long timeInterval,
                                         @UNBridgeParam(value = KEY_IDENTIFIER) String identifier,
                                         @UNBridgeParam UNBridgeContext unBridgeContext
    ) {

        SdkLog.v(TAG, "localPushCountdownRepeat");

        // 客户端添加本地推送
        ComponentsHelper.getComponent(IPushService.class).addRepeatLocalNotification(
                title,
                body,
                timeInterval,
                identifier,
                new PushInfo("", ""),
                new ILocalPushCallback() {
                    @Override
                    public void onSuccess(@NotNull String identifier) {
                        SdkLog.d(TAG, "onSuccess, identifier: " + identifier);
                        final JSONObject callback = new JSONObject();
                        BaseModule.add(callback, KEY_IDENTIFIER, identifier);
                        unBridgeContext.callBackResult(callback);
                    }

                    @Override
                    public void onFail(int code, @NotNull String message) {
                        SdkLog.d(TAG, "onFail, code: " + code + ", message: " + message);
                        final JSONObject callback = new JSONObject();
                        BaseModule.add(callback, KEY_CODE, code);
                        BaseModule.add(callback, KEY_MESSAGE, message);
                        unBridgeContext.callBackResult(callback);
                    }
                });
    }

   /**
    * Daily schedule. Only hour, minute and second are set, so year, month and day stay at today's
    * date. If that time has already passed, the calendar holds a past moment; for example, hour 8
    * requested at 21:00 gives today 08:00. Working out the next occurrence is left to
    * addRepeatDayLocalNotification.
    */
   @UNBridgeMethod(
            callName = "localPushTimingRepeatDay"
    )
    public void localPushTimingRepeatDay(@UNBridgeParam(value = KEY_TITLE) String title,
                                         @UNBridgeParam(value = KEY_BODY) String body,
                                         @UNBridgeParam(value = KEY_HOUR) int hour,
                                         @UNBridgeParam(value = KEY_MINUTE) int minute,
                                         @UNBridgeParam(value = KEY_SECOND) int second,
                                         @UNBridgeParam(value = KEY_IDENTIFIER) String identifier,
                                         @UNBridgeParam UNBridgeContext unBridgeContext
    ) {

        SdkLog.v(TAG, "localPushTimingRepeatDay");

        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);

        // 客户端添加本地推送
        ComponentsHelper.getComponent(IPushService.class).addRepeatDayLocalNotification(
                title,
                body,
                calendar,
                identifier,
                new PushInfo("", ""),
                new ILocalPushCallback() {
                    @Override
                    public void onSuccess(@NotNull String identifier) {
                        SdkLog.d(TAG, "onSuccess, identifier: " + identifier);
                        final JSONObject callback = new JSONObject();
                        BaseModule.add(callback, KEY_IDENTIFIER, identifier);
                        unBridgeContext.callBackResult(callback);
                    }

                    @Override
                    public void onFail(int code, @NotNull String message) {
                        SdkLog.d(TAG, "onFail, code: " + code + ", message: " + message);
                        final JSONObject callback = new JSONObject();
                        BaseModule.add(callback, KEY_CODE, code);
                        BaseModule.add(callback, KEY_MESSAGE, message);
                        unBridgeContext.callBackResult(callback);
                    }
                });
    }

    /**
     * Weekly schedule. For example, weekday 2 with hour 9, minute 0, second 0 gives Monday
     * 09:00:00 of the current week.
     */
    @UNBridgeMethod(
            callName = "localPushTimingRepeatWeek"
    )
    public void localPushTimingRepeatWeek(@UNBridgeParam(value = KEY_TITLE) String title,
                                          @UNBridgeParam(value = KEY_BODY) String body,
                                          @UNBridgeParam(value = KEY_WEEKDAY) int weekday,
                                          @UNBridgeParam(value = KEY_HOUR) int hour,
                                          @UNBridgeParam(value = KEY_MINUTE) int minute,
                                          @UNBridgeParam(value = KEY_SECOND) int second,
                                          @UNBridgeParam(value = KEY_IDENTIFIER) String identifier,
                                          @UNBridgeParam UNBridgeContext unBridgeContext
    ) {

        SdkLog.v(TAG, "localPushTimingRepeatWeek");

        final Calendar calendar = Calendar.getInstance();
        // Setting DAY_OF_WEEK moves the date within the current week, whose first day comes from
        // the default locale, so the result can be earlier than today. Because the calendar is
        // lenient, values outside 1 to 7 spill into the neighbouring weeks.
        calendar.set(Calendar.DAY_OF_WEEK, weekday);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);

        // 客户端添加本地推送
        ComponentsHelper.getComponent(IPushService.class).addRepeatWeekLocalNotification(
                title,
                body,
                calendar,
                identifier,
                new PushInfo("", ""),
                new ILocalPushCallback() {
                    @Override
                    public void onSuccess(@NotNull String identifier) {
                        SdkLog.d(TAG, "onSuccess, identifier: " + identifier);
                        final JSONObject callback = new JSONObject();
                        BaseModule.add(callback, KEY_IDENTIFIER, identifier);
                        unBridgeContext.callBackResult(callback);
                    }

                    @Override
                    public void onFail(int code, @NotNull String message) {
                        SdkLog.d(TAG, "onFail, code: " + code + ", message: " + message);
                        final JSONObject callback = new JSONObject();
                        BaseModule.add(callback, KEY_CODE, code);
                        BaseModule.add(callback, KEY_MESSAGE, message);
                        unBridgeContext.callBackResult(callback);
                    }
                });
    }


    /**
     * Monthly schedule in one of two modes, passed to the service as repeatWay: 1 for a fixed day
     * of the month, 2 for the N-th weekday of the month.
     */
    @UNBridgeMethod(
            callName = "localPushTimingRepeatMonth"
    )
    public void localPushTimingRepeatMonth(@UNBridgeParam(value = KEY_TITLE) String title,
                                           @UNBridgeParam(value = KEY_BODY) String body,
                                           @UNBridgeParam(value = KEY_YEAR) int year,
                                           @UNBridgeParam(value = KEY_MONTH) int month,
                                           @UNBridgeParam(value = KEY_DAY) int day,
                                           @UNBridgeParam(value = KEY_WEEK) int week,
                                           @UNBridgeParam(value = KEY_WEEKDAY) int weekday,
                                           @UNBridgeParam(value = KEY_HOUR) int hour,
                                           @UNBridgeParam(value = KEY_MINUTE) int minute,
                                           @UNBridgeParam(value = KEY_SECOND) int second,
                                           @UNBridgeParam(value = KEY_IDENTIFIER) String identifier,
                                           @UNBridgeParam UNBridgeContext unBridgeContext
    ) {

        SdkLog.v(TAG, "localPushTimingRepeatMonth");

        final Calendar calendar = Calendar.getInstance();
        // Unlike the other methods, this calendar is strict. set() does not validate anything, so
        // an impossible combination such as day 31 with month 4 is rejected, with
        // IllegalArgumentException, only when the fields are next resolved into a time.
        calendar.setLenient(false);

        // 0 means "not given" for year and month and keeps the current value, so an actual year 0
        // cannot be requested.
        if (year != 0) {
            calendar.set(Calendar.YEAR, year);
        }

        /* Java month is start from 0 */
        if (month != 0) {
            calendar.set(Calendar.MONTH, month - 1);
        }

        int repeatWay;
        // A non-zero week selects weekday-in-month mode and day is ignored; otherwise weekday is
        // ignored. For example, week 2 and weekday 2 mean the second Monday of the month, with
        // repeatWay 2.
        if (week != 0) {
            repeatWay = 2;
            calendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, week);
            calendar.set(Calendar.DAY_OF_WEEK, weekday);
        } else {
            repeatWay = 1;
            // Fixed-date mode: day 15 means the 15th. Because leniency is off, day 0, or day 31 in
            // a 30-day month, fails when the time is resolved instead of rolling over.
            calendar.set(Calendar.DATE, day);
        }

        // HOUR_OF_DAY is a 24-hour value from 0 to 23, so 18 means 6 pm. A value of 24 fails here,
        // where the lenient methods would roll it into the next day.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);

        // 客户端添加本地推送
        ComponentsHelper.getComponent(IPushService.class).addRepeatMonthLocalNotification(
                repeatWay,
                title,
                body,
                calendar,
                identifier,
                new PushInfo("", ""),
                new ILocalPushCallback() {
                    @Override
                    public void onSuccess(@NotNull String identifier) {
                        SdkLog.d(TAG, "onSuccess, identifier: " + identifier);
                        final JSONObject callback = new JSONObject();
                        BaseModule.add(callback, KEY_IDENTIFIER, identifier);
                        unBridgeContext.callBackResult(callback);
                    }

                    @Override
                    public void onFail(int code, @NotNull String message) {
                        SdkLog.d(TAG, "onFail, code: " + code + ", message: " + message);
                        final JSONObject callback = new JSONObject();
                        BaseModule.add(callback, KEY_CODE, code);
                        BaseModule.add(callback, KEY_MESSAGE, message);
                        unBridgeContext.callBackResult(callback);
                    }
                });
    }


    /**
     * Cancels the notification registered under identifier. There is no UNBridgeContext parameter,
     * so the game gets no confirmation.
     */
    @UNBridgeMethod(
            callName = "localPushRemoveIdentifier"
    )
    public void localPushRemoveIdentifier(@UNBridgeParam(value = KEY_IDENTIFIER) String identifier) {
        SdkLog.v(TAG, "localPushRemoveIdentifier");
        ComponentsHelper.getComponent(IPushService.class).removeLocalNotification(identifier);
    }

    /**
     * Asks the push service to remove its local notifications in bulk, again with no reply to the
     * game.
     */
    @UNBridgeMethod(
            callName = "localPushRemoveAllIdentifier"
    )
    public void localPushRemoveAllIdentifier() {
        SdkLog.v(TAG, "localPushRemoveAllIdentifier");
        ComponentsHelper.getComponent(IPushService.class).removeAllLocalNotification();
    }
}
