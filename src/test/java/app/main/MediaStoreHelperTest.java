/*
 * Checks that saving a file that doesn't exist into the public images collection returns no path
 * and adds no row to the media store.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaStoreHelperTest {
    @Test
    public void aSourceThatCannotBeReadGivesNoPathAndLeavesNoEntry() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File missing = new File(context.getCacheDir(), "missing.png");
        // The file is only named inside the cache directory and never written, so the save has
        // nothing to read.
        assertNull(MediaStoreHelperKt.saveFileToPublic(context, missing, MediaType.MIME_TYPE_IMAGE, "missing.png", true));
        try (Cursor entries = context.getContentResolver().query(
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), null, null, null, null)) {
            // A count of zero on the primary external images table shows that no entry was
            // inserted before the failure and none was left behind.
            assertEquals(0, entries.getCount());
        }
    }
}
