package com.bytedance.ttgame.framework.module.util;

/**
 * Counts down on the creating thread's looper, ticking at each interval (the first tick at once).
 */
public abstract class CountDownTimer extends android.os.CountDownTimer {
    public CountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
