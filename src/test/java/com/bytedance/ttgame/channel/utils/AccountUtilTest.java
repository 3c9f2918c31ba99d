/*
 * Checks that AccountUtil's loading dialog shows on whichever activity asks, even after an earlier
 * activity has shown and dismissed it and then been destroyed.
 */
package com.bytedance.ttgame.channel.utils;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountUtilTest {
    @Test
    public void loadingDialogShowsOnTheActivityThatAsksAfterTheFirstIsGone() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        AccountUtil.showDialog(first.get());
        AccountUtil.dissmissDialog(first.get());
        // The first activity is fully torn down, so a dialog still bound to it could not be shown;
        // the second show must use the new activity.
        first.pause().stop().destroy();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        AccountUtil.showDialog(second);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // The dialog's context is a ContextWrapper, so its base context is what gets compared with
        // the second activity.
        assertSame(second, ((ContextWrapper) shown.getContext()).getBaseContext());
    }
}
