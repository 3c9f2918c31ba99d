package app.main;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;
import java.io.InputStream;

/**
 * Makes the region decoder of an image from its stream.
 */
public interface RegionDecoderFactory {
    RegionDecoderFactory DEFAULT = stream -> new DecodedTile(BitmapRegionDecoder.newInstance(stream, false));

    DecodedTile decode(InputStream stream) throws IOException;
}
