/*
 * Adapts ImageDependImpl to the share SDK's ImageConfig, so a file to share becomes a media-store
 * Uri through insertMedia, which returns null on failure.
 */
package app.optional.share;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import core.base.ShareSdkConfig;

public class ImageConfigAdapter implements ShareSdkConfig.ImageConfig {
    private final ImageDependImpl depend;

    public ImageConfigAdapter(ImageDependImpl depend) {
        this.depend = depend;
    }

    @Override
    public Uri getShareUri(Context context, File file, String mimeType) {
        return depend.insertMedia(context, file, mimeType);
    }
}
