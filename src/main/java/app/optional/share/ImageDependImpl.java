/*
 * Copies a local file into the shared media store and returns its content Uri. Videos go to the
 * video collection and everything else goes to images. If the copy fails, the inserted row is
 * deleted so that no empty entry is left.
 */
package app.optional.share;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.bytedance.ttgame.unity.optional.im.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Puts a file to share into the media store, where the channel app can read it. */
public class ImageDependImpl {
    public Uri insertMedia(Context context, File file, String mimeType) {
        // Only the passed type chooses the collection, while the file's extension chooses the MIME
        // type that is stored.
        boolean video = mimeType.startsWith("video/");
        String name = file.getName();
        // For "clip.MP4" the lookup uses "mp4". A name with no dot uses the whole name as its
        // extension, which usually finds no type.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // When the extension is unknown, the stored type falls back to video/mp4 for videos or
        // image/jpeg for images.
        values.put(MediaStore.MediaColumns.MIME_TYPE, type != null ? type : video ? "video/mp4" : "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // RELATIVE_PATH exists only from Android 10 (Q), so on earlier releases the store
            // picks the folder.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            FileUtils.copy(in, out);
            return uri;
        } catch (IOException | RuntimeException e) {
            // The row was created before the copy, so it is removed on failure and the caller gets
            // null.
            resolver.delete(uri, null, null);
            return null;
        }
    }
}
