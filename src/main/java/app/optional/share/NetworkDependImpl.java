/*
 * Downloads a URL into a file over HttpURLConnection, with a 15-second connect timeout and a
 * 30-second read timeout. Any status outside 2xx, and any I/O error, is thrown as IOException.
 */
package app.optional.share;

import com.bytedance.ttgame.unity.optional.im.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads for the share SDK (images and videos to share). */
public class NetworkDependImpl {
    public void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15_000);
        connection.setReadTimeout(30_000);
        try {
            int code = connection.getResponseCode();
            // Dividing by 100 keeps only codes 200 to 299. For 404 the file is never opened, so
            // nothing is written.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                FileUtils.copy(in, out);
            }
        } finally {
            // Disconnecting in finally releases the connection on success, on a bad status and on
            // a copy failure.
            connection.disconnect();
        }
    }
}
