/*
 * Downloads files over HTTP on a small thread pool. obtainDownloadTask hands out one Task per key
 * and reuses an existing one. start queues the task, and a worker runs it through run and
 * download, trying the main url and then each fallback url. The status field of each Task is the
 * switch shared between caller and worker threads: pause and delete change it, and the read loop
 * stops when the task is no longer downloading and reports the outcome itself.
 */
package com.bytedance.ttgame.module.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ttgame.module.download.api.DownloadConfig;
import com.bytedance.ttgame.module.download.api.DownloadStatusInfo;
import com.bytedance.ttgame.module.download.api.IDownloadListener;
import com.bytedance.ttgame.module.download.api.IDownloadService;
import com.bytedance.ttgame.module.download.api.IDownloadTask;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

import static com.bytedance.ttgame.module.download.api.DownloadStatusInfo.*;

/**
 * Downloads over HTTP into files, resuming a paused file where it stopped (when the server answers
 * ranges). Tasks wait in a queue for one of the "downloading task count max" threads; listeners are
 * called on those threads.
 */
public class DownloadService implements IDownloadService {
    /** Error codes: no url could be downloaded, no wifi for an only-wifi task, a wrong length or md5. */
    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_NOT_WIFI = 2;
    public static final int ERROR_LENGTH = 3;
    public static final int ERROR_MD5 = 4;

    /**
     * Minimum gap between two onProgress calls, so a fast download does not flood the listener.
     */
    private static final int PROGRESS_INTERVAL_MS = 100;

    private final AtomicInteger nextId = new AtomicInteger(1);
    /**
     * Live tasks by key; a deleted task leaves the map, so the same key then yields a new Task.
     */
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    /**
     * With an unbounded queue the pool never grows past its core size, which is why the count
     * setter keeps core and maximum equal; daemon threads do not keep the process alive.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), runnable -> {
                Thread thread = new Thread(runnable, "gsdk-download");
                thread.setDaemon(true);
                return thread;
            });

    public DownloadService() {
        executor.allowCoreThreadTimeOut(true);
    }

    @Override
    public IDownloadTask obtainDownloadTask(DownloadConfig config) {
        Context context = config.context != null ? config.context.getApplicationContext() : SdkCoreData.appContext;
        // The name falls back to the last url path segment, such as a.zip for a path ending in
        // /files/a.zip, and the directory falls back to files/downloads.
        String name = !TextUtils.isEmpty(config.fileName) ? config.fileName : Uri.parse(config.url).getLastPathSegment();
        File dir = !TextUtils.isEmpty(config.filePath) ? new File(config.filePath) : new File(context.getFilesDir(), "downloads");
        File file = new File(dir, TextUtils.isEmpty(name) ? "download_" + nextId.get() : name);
        // Without a taskKey, the url and the target file together identify the task, so one url
        // saved into two files gives two tasks.
        String key = !TextUtils.isEmpty(config.taskKey) ? config.taskKey : config.url + "|" + file;
        // computeIfAbsent returns the stored Task for a known key and takes a new id only when it
        // makes a new one.
        return tasks.computeIfAbsent(key, k -> new Task(nextId.getAndIncrement(), config, context, file));
    }

    @Override
    public synchronized void setDownlodingTaskCountMax(int max) {
        if (max < 1) {
            return;
        }
        // The core size may never exceed the maximum size, so the order depends on the direction.
        if (max > executor.getMaximumPoolSize()) {
            // Example: going from 3 to 5 raises the maximum to 5 first so that a core of 5 is
            // allowed; going from 3 to 2 lowers the core to 2 first.
            executor.setMaximumPoolSize(max);
            executor.setCorePoolSize(max);
        } else {
            executor.setCorePoolSize(max);
            executor.setMaximumPoolSize(max);
        }
    }

    @Override
    public int getDownlodingTaskCountMax() {
        return executor.getCorePoolSize();
    }

    /**
     * A single download, queued on the executor as its own Runnable. Its fields are volatile
     * because caller threads and the worker thread both read and write them.
     */
    private class Task implements IDownloadTask, Runnable {
        private final int id;
        private final DownloadConfig config;
        private final Context context;
        private final File file;
        private volatile IDownloadListener listener;
        private volatile long throttleNetSpeed;
        private volatile int status = STATUS_IDLE;
        private volatile String currentUrl;
        private volatile long downloadedSize;
        private volatile long totalSize;
        private volatile int errorCode;
        private volatile String errorMsg = "";
        private volatile int extraErrorCode;
        private volatile String extraErrorMsg = "";
        private volatile boolean deleteFile;

        Task(int id, DownloadConfig config, Context context, File file) {
            this.id = id;
            this.config = config;
            this.context = context;
            this.file = file;
            this.throttleNetSpeed = config.throttleNetSpeed;
            this.currentUrl = config.url;
            // A file kept from an earlier run counts as downloaded, so progress shows before start
            // and the download resumes from its end.
            this.downloadedSize = file.length();
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public void subscribe(IDownloadListener listener) {
            this.listener = listener;
        }

        @Override
        public void unSubscribe() {
            listener = null;
        }

        @Override
        public void start() {
            synchronized (this) {
                // Starting a task that is queued, running or deleted does nothing; from any other
                // status the task is queued again with its errors cleared.
                if (status == STATUS_WAITING || status == STATUS_DOWNLOADING || status == STATUS_DELETED) {
                    return;
                }
                status = STATUS_WAITING;
                errorCode = extraErrorCode = 0;
                errorMsg = extraErrorMsg = "";
            }
            executor.execute(this);
        }

        @Override
        public void pause() {
            boolean waiting;
            synchronized (this) {
                if (status != STATUS_WAITING && status != STATUS_DOWNLOADING) {
                    return;
                }
                waiting = status == STATUS_WAITING;
                status = STATUS_PAUSED;
            }
            // A running download reports its pause itself when it stops.
            if (waiting) {
                // A queued task leaves the queue here. Because run also checks the status, a task
                // taken off the queue just before this returns without doing any work.
                executor.remove(this);
                report(IDownloadListener::onPause);
            }
        }

        @Override
        public void delete(boolean deleteFile) {
            boolean running;
            synchronized (this) {
                if (status == STATUS_DELETED) {
                    return;
                }
                running = status == STATUS_DOWNLOADING;
                status = STATUS_DELETED;
                this.deleteFile = deleteFile;
            }
            tasks.values().remove(this);
            executor.remove(this);
            // A running task calls deleted itself once its loop sees the new status; otherwise the
            // deletion finishes here on the caller's thread.
            if (!running) {
                deleted();
            }
        }

        @Override
        public DownloadStatusInfo queryDownloadInfo() {
            return info();
        }

        @Override
        public void setThrottleNetSpeed(long throttleNetSpeed) {
            this.throttleNetSpeed = throttleNetSpeed;
        }

        @Override
        public void run() {
            // A task that was paused or deleted after being queued can still be run; it then finds
            // a status other than waiting and returns.
            synchronized (this) {
                if (status != STATUS_WAITING) {
                    return;
                }
                status = STATUS_DOWNLOADING;
            }
            report(IDownloadListener::onStart);
            if (config.onlyWifi && !onWifi()) {
                fail(ERROR_NOT_WIFI, "not on wifi", 0, "");
                return;
            }
            List<String> urls = new ArrayList<>();
            urls.add(config.url);
            if (config.urlList != null) {
                urls.addAll(config.urlList);
            }
            // Urls are tried in order. The first download that returns ends run, whether it
            // succeeded or reported its own failure, so a length mismatch does not move on to the
            // next url.
            for (String url : urls) {
                currentUrl = url;
                extraErrorCode = 0;
                extraErrorMsg = "";
                try {
                    download(url);
                    return;
                } catch (IOException | RuntimeException e) {
                    // The exception text becomes the extra message; an HTTP status set in download
                    // stays as extraErrorCode.
                    extraErrorMsg = String.valueOf(e);
                }
            }
            fail(ERROR_NETWORK, "download failed", extraErrorCode, extraErrorMsg);
        }

        /** Downloads from url to the end, a stop, or a failed check; throws when url can't be had. */
        private void download(String url) throws IOException {
            // The bytes already on disk; when there are any, the request asks only for the rest.
            long have = file.length();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = connection.getResponseCode();
            // A 416 means the requested range cannot be served for the current file. The retry
            // runs with an empty file, so have is 0 and no Range header is sent.
            if (code == 416 && have > 0) {
                // The part kept is no part of the file (any more): download it whole.
                connection.disconnect();
                file.delete();
                download(url);
                return;
            }
            // Any status other than 200 or 206 fails this url, and its code is kept as
            // extraErrorCode.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                extraErrorCode = code;
                connection.disconnect();
                throw new IOException("HTTP " + code + " from " + url);
            }
            // A server that ignores the range sends the whole file again.
            boolean resume = code == HttpURLConnection.HTTP_PARTIAL;
            if (!resume) {
                have = 0;
            }
            // This is -1 when the server sends no length. Example: with 4000 bytes kept, a 206
            // with length 6000 gives a totalSize of 10000; a 200 resets have to 0, so totalSize is
            // just the length.
            long length = connection.getContentLengthLong();
            totalSize = length < 0 ? 0 : have + length;
            // Checked before any byte is written, so a wrong length leaves the kept file
            // untouched.
            if (config.preCheckFileLength && config.expectFileLength > 0 && totalSize != config.expectFileLength) {
                connection.disconnect();
                fail(ERROR_LENGTH, "length " + totalSize + " is not " + config.expectFileLength, 0, "");
                return;
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("can't make " + dir);
            }
            downloadedSize = have;
            long started = System.nanoTime();
            long reported = 0;
            // Appends on a 206 and truncates on a 200, so when the server ignores the range the
            // kept part is overwritten.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, resume)) {
                byte[] buffer = new byte[8192];
                // The status is checked before each read, so a pause or delete stops the loop
                // within one 8192-byte buffer, one read timeout or one throttle sleep.
                for (int n; status == STATUS_DOWNLOADING && (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    downloadedSize += n;
                    long now = System.nanoTime();
                    if (now - reported > TimeUnit.MILLISECONDS.toNanos(PROGRESS_INTERVAL_MS)) {
                        reported = now;
                        report(IDownloadListener::onProgress);
                    }
                    long throttle = throttleNetSpeed;
                    if (throttle > 0) {
                        // throttleNetSpeed is taken as bytes per second, and due is how long the
                        // bytes read so far should have taken, minus the time already spent.
                        // Example: 200000 bytes at 100000 per second should take 2000 ms, so after
                        // 1500 ms the thread sleeps 500.
                        long due = (downloadedSize - have) * 1000 / throttle - TimeUnit.NANOSECONDS.toMillis(now - started);
                        if (due > 0) {
                            Thread.sleep(due);
                        }
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                connection.disconnect();
            }
            if (status == STATUS_PAUSED) {
                report(IDownloadListener::onPause);
                return;
            } else if (status == STATUS_DELETED) {
                deleted();
                return;
            }
            if (totalSize <= 0) {
                totalSize = downloadedSize;
            }
            // Compares the file on disk, not the bytes read this time, so a resumed file counts
            // its kept part.
            if (config.expectFileLength > 0 && file.length() != config.expectFileLength) {
                file.delete();
                fail(ERROR_LENGTH, "length " + downloadedSize + " is not " + config.expectFileLength, 0, "");
            } else if (!TextUtils.isEmpty(config.md5) && !config.md5.equalsIgnoreCase(md5(file))) {
                // A file that fails the md5 check is deleted, so the next start downloads it
                // whole; the comparison ignores case.
                file.delete();
                fail(ERROR_MD5, "md5 is not " + config.md5, 0, "");
            } else {
                status = STATUS_SUCCESS;
                report(IDownloadListener::onSuccess);
            }
        }

        private void fail(int code, String message, int extraCode, String extraMessage) {
            errorCode = code;
            errorMsg = message;
            extraErrorCode = extraCode;
            extraErrorMsg = extraMessage;
            status = STATUS_FAILED;
            report(IDownloadListener::onFailed);
        }

        /**
         * Resets the downloaded size, so a later query of this task shows 0.
         */
        private void deleted() {
            if (deleteFile) {
                file.delete();
            }
            downloadedSize = 0;
            report(IDownloadListener::onDelete);
        }

        private void report(BiConsumer<IDownloadListener, DownloadStatusInfo> event) {
            // Reads the listener once into a local, so an unSubscribe on another thread cannot
            // make it null between the check and the call.
            IDownloadListener l = listener;
            if (l != null) {
                event.accept(l, info());
            }
        }

        private DownloadStatusInfo info() {
            return new DownloadStatusInfo(config.url, currentUrl, status, errorCode, errorMsg,
                    file.getAbsolutePath(), file.getName(), downloadedSize, totalSize, extraErrorCode, extraErrorMsg);
        }

        private boolean onWifi() {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
            // True only for a connected active network of wifi type; no manager or no active
            // network counts as not on wifi.
            return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
        }
    }

    /**
     * Hex MD5 of the whole file, two lowercase digits per byte and 32 characters in all, which
     * download compares case-insensitively with config.md5.
     */
    private static String md5(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            // Wrapping it as IOException lets run catch it like any url failure and move on to the
            // next url.
            throw new IOException(e);
        }
    }
}
