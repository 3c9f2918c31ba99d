/*
 * Throws chosen exceptions on short-lived threads and counts log lines to see where each crash
 * goes. A crash matching a portrait fetched at start is kept and reported as an event, and a
 * storage error off the main thread is kept and logged. Other crashes reach the crash SDK. Tests
 * run in name order because the portraits come from the first start.
 */
package com.bytedance.ttgame.module.godzilla;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.view.WindowManager;

import app.main.CrashConfigHelper;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowLog;

import testsupport.StartedSdkTest;

/**
 * The first test needs the first start, which fetches the portraits that the game server's settings.json
 * holds (its name sorts first).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GodzillaServiceTest extends StartedSdkTest {
    @Test
    public void aCrashMatchingAPortraitIsKeptAndReportedOthersGoOnToTheCrashSdk() throws Exception {
        awaitInit();
        // The portrait list fills after init; waiting until it is non-empty keeps the first crash
        // from reaching the crash SDK before any portrait exists.
        idleUntil(() -> !CrashConfigHelper.INSTANCE.getCrashPortraits().isEmpty());

        crashOn("worker", new WindowManager.BadTokenException("Unable to add window -- is your activity running?"));
        assertEquals(0, count("CrashSdk", "crash report"));
        assertEquals(1, count("AppLog", "event godzilla_hit_crash_portrait_result"));

        // Each of the next two crashes has only half of the first one's match: the right type with
        // part of the message, or the rest of the message with another type; both reach the crash
        // SDK and the event count stays at 1.
        crashOn("worker", new WindowManager.BadTokenException("Unable to add window"));
        crashOn("worker", new IllegalStateException("is your activity running?"));
        assertEquals(2, count("CrashSdk", "crash report"));
        assertEquals(1, count("AppLog", "event godzilla_hit_crash_portrait_result"));
    }

    @Test
    public void storageErrorsOffTheMainThreadAreKeptAndToldOnTheMainThread() throws Exception {
        awaitInit();
        // A disk-full error on a worker thread is kept; its log line is written later, hence the
        // wait.
        crashOn("db-writer", new SQLiteFullException("disk full"));
        idleUntil(() -> count("GodzillaService", "storage error kept") == 1);
        assertEquals(1, count("GodzillaService", "storage error kept"));
        assertEquals(0, count("CrashSdk", "crash report"));

        // A general SQLiteException, not the disk-full subtype, goes to the crash SDK, making its
        // count 1.
        crashOn("db-writer", new SQLiteException("no such table"));
        assertEquals(1, count("CrashSdk", "crash report"));
    }

    /**
     * Only an Error or a RuntimeException can be thrown from the lambda, so the error is cast to
     * one of them; join lets the crash handling on that thread finish before the caller counts log
     * lines.
     */
    static void crashOn(String threadName, Throwable error) throws InterruptedException {
        Thread thread = new Thread(() -> {
            if (error instanceof Error) {
                throw (Error) error;
            }
            throw (RuntimeException) error;
        }, threadName);
        thread.start();
        thread.join();
    }

    /**
     * Counts messages under the tag that contain the text anywhere; counts add up within a test,
     * so later assertions include earlier lines.
     */
    private static long count(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains(text)).count();
    }
}
