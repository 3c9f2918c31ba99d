package app.main;

import android.content.Context;
import android.net.Uri;

import java.util.List;

/**
 * Opens web page images in the SDK's full-screen gallery at the given index. The gallery screen
 * is not part of the tree yet, so open throws and the "gallery" call answers code 0 (not opened).
 */
public class GalleryOpener {
    public void open(Context context, List<Uri> images, int index) {
        throw new UnsupportedOperationException("the gallery screen is not available");
    }
}
