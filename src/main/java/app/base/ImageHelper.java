package app.base;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ttgame.framework.module.network.AppExecutors;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Local files for images to share: downloaded through the host's network config, or saved bitmaps. */
public class ImageHelper {
    public boolean isLocalFile(String url) {
        return !TextUtils.isEmpty(url) && new File(url).isFile();
    }

    /** Without forceDownload, a file already downloaded from the same URL is used again. */
    public void downloadImage(ShareContent shareContent, ImageDownloadCallback callback, boolean forceDownload) {
        download(shareContent.getImageUrl(), forceDownload, callback);
    }

    /** The bitmap as a PNG file; null when it can't be written. */
    public String saveBitmap(Bitmap bitmap) {
        File file = new File(shareDir(), "share_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getPath() : null;
        } catch (IOException e) {
            return null;
        }
    }

    static File shareDir() {
        File dir = new File(ShareSdkManager.getInstance().getContext().getCacheDir(), "share_sdk");
        dir.mkdirs();
        return dir;
    }

    /** Downloads off the main thread; the callback runs on the main thread. */
    static void download(String url, boolean forceDownload, ImageDownloadCallback callback) {
        AppExecutors executors = AppExecutors.getInstance();
        executors.networkIO().execute(() -> {
            String name = Integer.toHexString(url.hashCode()) + "_" + Uri.parse(url).getLastPathSegment();
            File file = new File(shareDir(), name);
            try {
                if (forceDownload || !file.isFile()) {
                    File part = new File(file.getPath() + ".part");
                    ShareSdkManager.getInstance().getConfig().getNetworkConfig().download(url, part);
                    if (!part.renameTo(file)) {
                        throw new IOException("cannot keep " + file);
                    }
                }
                executors.mainThread().execute(() -> callback.onSuccess(file.getPath()));
            } catch (Exception e) {
                ShareSdkManager.getInstance().log(Log.WARN, "ImageHelper", "download of " + url + " failed: " + e);
                executors.mainThread().execute(callback::onFailed);
            }
        });
    }
}
