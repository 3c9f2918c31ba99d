package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The rules a gallery page rests on: how an image is fitted, and how far gestures zoom and move it (no SDK start needed). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalleryImageViewTest {
    private GalleryImageView view;

    @Before
    public void showAPage() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        controller.get().setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        Activity activity = controller.setup().get();
        view = new GalleryImageView(activity);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(320, view.getWidth());
        assertEquals(470, view.getHeight());
    }

    private static void assertRect(float left, float top, float right, float bottom, RectF rect) {
        assertTrue(rect.toShortString(), Math.abs(rect.left - left) < 0.01f && Math.abs(rect.top - top) < 0.01f
                && Math.abs(rect.right - right) < 0.01f && Math.abs(rect.bottom - bottom) < 0.01f);
    }

    private float scale() {
        return MathUtils.getScale(view.getCurrentDisplayMatrix());
    }

    private static MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = android.os.SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Two fingers above and below the center, moving from one distance apart to another in ten steps. */
    private void pinch(float fromSpan, float toSpan) {
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 160, 235 - fromSpan / 2));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                160, 235 - fromSpan / 2, 160, 235 + fromSpan / 2));
        for (int i = 1; i <= 10; i++) {
            float span = fromSpan + (toSpan - fromSpan) * i / 10;
            view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 160, 235 - span / 2, 160, 235 + span / 2));
        }
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                160, 235 - toSpan / 2, 160, 235 + toSpan / 2));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 160, 235 - toSpan / 2));
        // Past the double-tap timeout, so the next gesture is one of its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void anImageFitsInsideTheViewOrToItsWidth() {
        // Smaller than the 320 x 470 view: scaled up to fit inside it, centered.
        view.setImageSize(160, 200);
        assertRect(0, 35, 320, 435, view.getCurrentDisplayRect());
        // Larger, and longer than the view but narrower than its height: fitted inside.
        view.setImageSize(400, 1200);
        assertRect(81.67f, 0, 238.33f, 470, view.getCurrentDisplayRect());
        // Larger, and at least as wide as the view is high: as wide as the view, centered.
        view.setImageSize(500, 1000);
        assertRect(0, -85, 320, 555, view.getCurrentDisplayRect());
    }

    @Test
    public void aPinchZoomsWithinTheScaleLimitsAndADragKeepsToTheEdges() {
        view.setImageSize(160, 200);
        assertEquals(2f, scale(), 0.001f);

        pinch(200, 300);
        assertTrue(String.valueOf(scale()), scale() > 2.2f && scale() < view.getMaxScaleValue());
        pinch(200, 1000);
        // The cover scale (470 / 200) with half again: the most a pinch reaches.
        assertEquals(2.35f * 1.5f, view.getMaxScaleValue(), 0.001f);
        assertEquals(view.getMaxScaleValue(), scale(), 0.001f);

        // The image is wider than the view now: a drag to the right stops at its left edge.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 200));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 150, 200));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 700, 200));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 700, 200));
        assertEquals(0, view.getCurrentDisplayRect().left, 0.01f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        pinch(1000, 180);
        pinch(1000, 180);
        // A quarter of the view's width over the image's: the least, and the image stays centered.
        assertEquals(80f / 160, view.getMinScaleValue(), 0.001f);
        assertEquals(view.getMinScaleValue(), scale(), 0.001f);
        assertRect(120, 185, 200, 285, view.getCurrentDisplayRect());
    }
}
