/*
 * Covers two readings of the screen cutout. One is the secure setting that says whether the notch
 * is hidden. The other is the inset reported for a given brand and model below Android 9, which
 * should equal the status bar height. Runs at xhdpi.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xhdpi")
public class NotchScreenUtilsTest {
    @Test
    public void theNotchSettingReadsZeroAsShownAndOneAsHidden() {
        Context context = RuntimeEnvironment.getApplication();
        // With the setting absent, the notch counts as shown.
        assertFalse(NotchScreenUtils.isNotchHidden(context));
        Settings.Secure.putInt(context.getContentResolver(), "display_notch_status", 1);
        assertTrue(NotchScreenUtils.isNotchHidden(context));
        Settings.Secure.putInt(context.getContentResolver(), "display_notch_status", 0);
        assertFalse(NotchScreenUtils.isNotchHidden(context));
    }

    @Test
    public void anOlderOnePlusBelowAndroid9GetsItsCutoutInsetInPixels() {
        Context context = RuntimeEnvironment.getApplication();
        // The brand and model stay set only for this test, since each Robolectric test gets a
        // fresh Build.
        ShadowBuild.setBrand("OnePlus");
        ShadowBuild.setModel("ONEPLUS A6000");
        int sdk = Build.VERSION.SDK_INT;
        // Forces the release to 8.1 so the pre-Android 9 branch runs.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O_MR1);
        try {
            int px = ViewUtils.getStatusBarHeight(context);
            assertTrue(px > 0);
            assertEquals(px, NotchScreenUtils.getOnePlusCutoutInset(context, true));
        } finally {
            // Puts the real SDK level back even when an assertion fails, so the tests that run
            // after this one see the true value.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
