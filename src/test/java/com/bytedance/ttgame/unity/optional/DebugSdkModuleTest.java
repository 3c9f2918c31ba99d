/*
 * Shows and hides the debug icon through UNBridge calls, idling the main looper after each call so
 * the posted UI work runs. The first showMagicBox runs before the test builds any activity. A
 * second show then adds one TextView to the new activity's decor view, and hide removes and
 * detaches it.
 */
package com.bytedance.ttgame.unity.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.unbridge.UNBridge;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.StartedSdkTest;

/** A class of its own: the debug panel follows the resumed activity, which only the first start tracks. */
public class DebugSdkModuleTest extends StartedSdkTest {
    @Test
    public void theMagicBoxIsShownOnTheResumedActivityAndHiddenAndNeedsAnActivity() throws Exception {
        awaitInit();
        // No activity has been built by this test yet. The call only has to pass without throwing,
        // and nothing is asserted about it.
        UNBridge.call("showMagicBox", null);
        shadowOf(Looper.getMainLooper()).idle();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        int views = root.getChildCount();
        UNBridge.call("showMagicBox", null);
        shadowOf(Looper.getMainLooper()).idle();
        // The icon is appended at the old child count, as the last child.
        assertEquals(views + 1, root.getChildCount());
        View icon = root.getChildAt(views);
        assertTrue(icon instanceof TextView && icon.isShown());

        UNBridge.call("hideMagicBox", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(views, root.getChildCount());
        assertFalse(icon.isAttachedToWindow());
    }
}
