package app.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

/**
 * One region decoder of an image: it decodes any part of the image at any sample size.
 */
public class DecodedTile {
    private final BitmapRegionDecoder decoder;

    public DecodedTile(BitmapRegionDecoder decoder) {
        this.decoder = decoder;
    }

    public int getWidth() {
        return decoder.getWidth();
    }

    public int getHeight() {
        return decoder.getHeight();
    }

    /** The region, in the image's own pixels (before any EXIF turn); null once recycled. */
    Bitmap decode(Rect region, BitmapFactory.Options options) {
        synchronized (decoder) {
            return decoder.isRecycled() ? null : decoder.decodeRegion(region, options);
        }
    }

    void recycle() {
        synchronized (decoder) {
            decoder.recycle();
        }
    }
}
