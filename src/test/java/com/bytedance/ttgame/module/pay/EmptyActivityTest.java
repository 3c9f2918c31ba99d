/*
 * Exercises EmptyActivity through its static hook fields. A result handler set before launch is
 * given the activity and the CUSTOM_DATA extra, and the later activity result goes back to it. A
 * permission handler is asked to request permissions and then gets the answer. Each test checks
 * that destroying the activity clears the static field it set, so handlers do not carry over into
 * the next test. It runs with a plain Application, so no SDK start is involved.
 */
package com.bytedance.ttgame.module.pay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import g.channel.agegate.ActivityHooks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The trampoline screen: it hands itself to the handlers set before its launch, and closes after one result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmptyActivityTest {
    /**
     * Records, in order, what each handler was given; JUnit makes a new instance per test, so each
     * test starts with an empty list.
     */
    private final List<Object> seen = new ArrayList<>();

    @Test
    public void itStartsTheHandlersActivityForResultAndHandsTheResultBack() {
        // The handler starts a billing intent with request code 5, so the result fed back below
        // arrives with that code.
        EmptyActivity.doActivityResult = new ActivityHooks.ActivityResultHandler() {
            @Override
            public void doStartActivityForResult(Activity activity, Serializable data) {
                seen.add(data);
                activity.startActivityForResult(new Intent("billing.FLOW"), 5);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                seen.add(requestCode + " " + resultCode);
            }
        };
        ActivityController<EmptyActivity> controller = Robolectric.buildActivity(EmptyActivity.class,
                new Intent().putExtra(EmptyActivity.CUSTOM_DATA, "order-1")).setup();
        EmptyActivity activity = controller.get();
        // Robolectric records the intent started for result instead of launching it; receiveResult
        // feeds a result for that intent back to the activity.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent());
        // The extra comes first, then "requestCode resultCode"; one result is also enough to make
        // the activity finish.
        assertEquals(List.of("order-1", "5 " + Activity.RESULT_OK), seen);
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertNull(EmptyActivity.doActivityResult);
    }

    @Test
    public void aPermissionAnswerReachesItsHandlerWithNoResultHandlerSet() {
        EmptyActivity.requestPermissionResult = new ActivityHooks.PermissionRequestHandler() {
            @Override
            public void requestPermission(Activity activity) {
                // Asks for the camera with request code 7; the test then answers it by calling the
                // callback itself.
                activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 7);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                seen.add(requestCode);
                assertArrayEquals(new int[]{PackageManager.PERMISSION_DENIED}, grantResults);
            }
        };
        ActivityController<EmptyActivity> controller = Robolectric.buildActivity(EmptyActivity.class).setup();
        EmptyActivity activity = controller.get();
        // A result with no result handler set is let through.
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        // The answer has the permission denied, which the handler asserts.
        activity.onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // Only 7 is recorded: the earlier activity result reached no handler.
        assertEquals(List.of(7), seen);
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertNull(EmptyActivity.requestPermissionResult);
    }

    @Test
    public void aScreenRecreatedByARotationStillHandsOnTheResultAndThePermissionAnswer() {
        EmptyActivity.doActivityResult = new ActivityHooks.ActivityResultHandler() {
            @Override
            public void doStartActivityForResult(Activity activity, Serializable data) {
                seen.add(data);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                seen.add(requestCode + " " + resultCode);
            }
        };
        EmptyActivity.requestPermissionResult = new ActivityHooks.PermissionRequestHandler() {
            @Override
            public void requestPermission(Activity activity) {
                seen.add("asked");
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                seen.add(requestCode);
            }
        };
        // recreate destroys and rebuilds the activity as a rotation does; the new instance must
        // still reach both handlers.
        ActivityController<EmptyActivity> controller = Robolectric.buildActivity(EmptyActivity.class,
                new Intent().putExtra(EmptyActivity.CUSTOM_DATA, "order-2")).setup().recreate();
        EmptyActivity activity = controller.get();
        activity.onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        activity.onActivityResult(5, Activity.RESULT_OK, null);
        // "order-2" and "asked" each appear once although the activity was created twice, so the
        // rebuilt instance does not start either request again.
        assertEquals(List.of("order-2", "asked", 7, "5 " + Activity.RESULT_OK), seen);
        controller.destroy();
        assertNull(EmptyActivity.doActivityResult);
    }
}
