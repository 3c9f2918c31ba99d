/*
 * Runs the download and copy on the network executor and hands the outcome back on the main
 * thread; save downloads into a cache folder, then copies or publishes into public pictures and
 * deletes the cache copy. Any exception, or an empty url, becomes a null file, so the callback's
 * flag and file always agree.
 */
package app.main;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.ttgame.channel.R;
import com.bytedance.ttgame.framework.module.network.AppExecutors;
import com.bytedance.ttgame.module.webview.WebViewService;
import com.bytedance.ttgame.unity.optional.im.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Saves an image from a web page to the phone's gallery: downloads the url into the cache, then
 * adds it to the public pictures (through MediaStore from Android 10 on). The callback runs on the
 * main thread with the saved file, or with false and null.
 */
public class ImageSaver {

    public interface Callback {
        void onResult(boolean success, File file);
    }

    public static void saveImage(Activity activity, String url, boolean showToast, Callback callback) {
        // The application context, not the activity, is what the background work and the toast
        // keep.
        Context context = activity.getApplicationContext();
        AppExecutors.getInstance().networkIO().execute(() -> {
            File saved = null;
            try {
                saved = save(context, url);
            } catch (Exception e) {
                WebViewService.logUtil.warn("saveImage", "save failed: " + e);
            }
            // An effectively final copy of saved, so the lambda can use it.
            File result = saved;
            AppExecutors.getInstance().mainThread().execute(() -> {
                if (showToast) {
                    Toast.makeText(context, result != null ? R.string.gsdk_webview_image_saved
                            : R.string.gsdk_webview_image_save_failed, Toast.LENGTH_SHORT).show();
                }
                callback.onResult(result != null, result);
            });
        });
    }

    private static File save(Context context, String url) throws Exception {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Example: a url ending in /pics/cat.png gives <millis>_cat.png; a segment with no dot
        // gives IMG_<millis>.jpg. The time prefix gives repeat saves of one url distinct names.
        String name = fileName(url);
        File dir = new File(context.getCacheDir(), "gsdk_images");
        dir.mkdirs();
        File downloaded = new File(dir, name);
        try (InputStream in = new URL(url).openStream()) {
            copy(in, downloaded);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 the file goes in through MediaStore; a null path counts as failure,
            // and the cache copy is removed either way.
            String path = MediaStoreHelperKt.saveFileToPublic(context, downloaded, MediaType.MIME_TYPE_IMAGE, name, true);
            downloaded.delete();
            return path == null ? null : new File(path);
        }
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File target = new File(pictures, name);
        try (InputStream in = new FileInputStream(downloaded)) {
            copy(in, target);
        }
        downloaded.delete();
        // Older versions write to the public directory directly, so the media scanner must be told
        // to index the new file.
        MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, null, null);
        return target;
    }

    private static void copy(InputStream in, File target) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            FileUtils.copy(in, out);
        }
    }

    /** The url's last path segment, or a time-stamped name when it has none. */
    private static String fileName(String url) {
        String segment = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(segment) || !segment.contains(".")) {
            return "IMG_" + System.currentTimeMillis() + ".jpg";
        }
        return System.currentTimeMillis() + "_" + segment;
    }
}
