/*
 * Checks the dp-to-pixel conversions at xhdpi. It also checks that expandTouchArea puts a grown
 * touch rectangle on the parent, and that setLayoutSize resizes a view once layout has run.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xhdpi")
public class ViewUtilsTest {
    @Test
    public void dpConvertsToPixelsByDensityOnThePackagedResources() {
        Context context = RuntimeEnvironment.getApplication();
        // At xhdpi the density is 2, so 10 dp is 20 px.
        assertEquals(20, ViewUtils.dpToPxInt(context, 10f));
        assertEquals(20f, ViewUtils.dpToPx(context, 10f), 0.6f);
        // Reads a string from the Unity plugin's R class, so the app's packaged resources must
        // include that module's resources.
        assertEquals("Game", context.getString(com.bytedance.ttgame.unity.plugin.R.string.app_name));
    }

    @Test
    public void theTouchAreaGrowsOnEverySideAndANewSizeIsLaidOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        View child = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(40, 40);
        params.leftMargin = 20;
        params.topMargin = 20;
        parent.addView(child, params);
        activity.setContentView(parent);
        // Lets layout run so the child has its bounds (20, 20, 60, 60) before its touch area is
        // grown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        ViewUtils.expandTouchArea(child, 10, 10, 10, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Each side moves out by 10, turning (20, 20, 60, 60) into (10, 10, 70, 70). The delegate
        // is set on the parent, not on the child.
        assertEquals(new Rect(10, 10, 70, 70), shadowOf(parent.getTouchDelegate()).getBounds());

        ViewUtils.setLayoutSize(child, 50, 60);
        // The new size only shows after a layout pass, so the looper is run before the width and
        // height are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(50, child.getWidth());
        assertEquals(60, child.getHeight());
    }
}
