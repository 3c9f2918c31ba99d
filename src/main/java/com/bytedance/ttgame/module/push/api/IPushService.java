package com.bytedance.ttgame.module.push.api;

import com.bytedance.ttgame.framework.module.spi.IService;

import java.util.Calendar;

/**
 * Local notifications, each under the caller's identifier: shown once (after timeInterval seconds or
 * at a time) or repeated (every timeInterval seconds, or each day, week or month from the time
 * given). The callback answers the identifier once scheduled, or a code and message.
 */
public interface IPushService extends IService {
    void addLocalNotification(String title, String body, long timeInterval, String identifier,
                              PushInfo pushInfo, ILocalPushCallback callback);

    void addLocalNotification(String title, String body, Calendar calendar, String identifier,
                              PushInfo pushInfo, ILocalPushCallback callback);

    void addRepeatLocalNotification(String title, String body, long timeInterval, String identifier,
                                    PushInfo pushInfo, ILocalPushCallback callback);

    void addRepeatDayLocalNotification(String title, String body, Calendar calendar, String identifier,
                                       PushInfo pushInfo, ILocalPushCallback callback);

    void addRepeatWeekLocalNotification(String title, String body, Calendar calendar, String identifier,
                                        PushInfo pushInfo, ILocalPushCallback callback);

    /**
     * repeatWay 1: on the calendar's day of the month; 2: on its n-th weekday of the month
     * (DAY_OF_WEEK_IN_MONTH and DAY_OF_WEEK).
     */
    void addRepeatMonthLocalNotification(int repeatWay, String title, String body, Calendar calendar,
                                         String identifier, PushInfo pushInfo, ILocalPushCallback callback);

    void removeLocalNotification(String identifier);

    void removeAllLocalNotification();
}
