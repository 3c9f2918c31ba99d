/*
 * Robolectric tests on a started SDK. One checks that ActivityTracker remembers, for each
 * lifecycle state, the last activity to enter it. The other checks that web view screens are
 * counted by ActivityStackManager, that finishAll finishes them, and that the exit callback fires
 * only when the last one is destroyed.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bytedance.ttgame.module.webview.WebViewActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

import testsupport.StartedSdkTest;

/** The first test needs the first start, which registers the tracker (its name sorts first). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ActivityTrackingTest extends StartedSdkTest {
    @Test
    public void activityTrackerKeepsTheLastActivityInEachState() throws Exception {
        awaitInit();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertSame(first.get(), ActivityTracker.getActivity(ActivityTracker.STATE_RESUMED));
        // Paused and stopped before the second starts, so first holds the paused and stopped slots
        // when they are read below.
        first.pause().stop();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // Destroyed only after second has resumed: the resumed slot has moved to second, while the
        // other three slots all hold first.
        first.destroy();
        assertSame(second.get(), ActivityTracker.getActivity(ActivityTracker.STATE_RESUMED));
        assertSame(first.get(), ActivityTracker.getActivity(ActivityTracker.STATE_PAUSED));
        assertSame(first.get(), ActivityTracker.getActivity(ActivityTracker.STATE_STOPPED));
        assertSame(first.get(), ActivityTracker.getActivity(ActivityTracker.STATE_DESTROYED));
    }

    @Test
    public void webViewScreensAreStackedAndFinishAllClosesThem() throws Exception {
        awaitInit();
        AtomicInteger exits = new AtomicInteger();
        // Counts calls so the test can check that the callback fires exactly once, and only at the
        // end.
        ActivityStackManager.Companion.setExitCallback(exits::incrementAndGet);
        ActivityStackManager stack = ActivityStackManager.Companion.getInstance();
        ActivityController<WebViewActivity> notice = openWebView("https://cdn.example/notice.html");
        ActivityController<WebViewActivity> event = openWebView("https://cdn.example/event.html");
        assertEquals(2, stack.getActivityCount());

        // finishAll only asks the screens to finish; each stays counted until its own destroy
        // runs.
        stack.finishAll();
        assertTrue(notice.get().isFinishing() && event.get().isFinishing());
        notice.pause().stop().destroy();
        assertEquals(1, stack.getActivityCount());
        // One screen is still alive, so the exit callback has not fired yet.
        assertEquals(0, exits.get());
        event.pause().stop().destroy();
        assertEquals(0, stack.getActivityCount());
        assertEquals(1, exits.get());
    }

    /** Opens a page the way the SDK does, and runs the screen that it starts. */
    private static ActivityController<WebViewActivity> openWebView(String url) {
        WebViewActivity.open(app(), url, "");
        // Builds the screen from the intent the open call just started, so it runs with the URL
        // and extras the SDK put in it.
        return Robolectric.buildActivity(WebViewActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
    }
}
