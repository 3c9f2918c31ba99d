package app.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens web page images in the SDK's full-screen gallery at the given index. Opened from a screen,
 * the gallery grows out of that screen's content rect.
 */
public class GalleryOpener {
    public void open(Context context, List<Uri> images, int index) {
        Intent intent = new Intent(context, GalleryActivity.class)
                .putParcelableArrayListExtra(GalleryActivity.EXTRA_IMAGES, new ArrayList<>(images))
                .putExtra(GalleryActivity.EXTRA_INDEX, index);
        if (context instanceof Activity) {
            intent.putExtra(GalleryActivity.EXTRA_FROM,
                    new GalleryBoundsProvider().getScreenBounds(((Activity) context).findViewById(android.R.id.content)));
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
