package app.main;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xhdpi")
public class ViewUtilsTest {
    @Test
    public void dpConvertsToPixelsByDensityOnThePackagedResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(20, ViewUtils.dpToPxInt(context, 10f));
        assertEquals(20f, ViewUtils.dpToPx(context, 10f), 0.6f);
        assertEquals("Game", context.getString(com.bytedance.ttgame.unity.plugin.R.string.app_name));
    }
}
