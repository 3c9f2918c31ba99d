package app.base;

/** Called on the main thread with the downloaded file's path. */
public interface ImageDownloadCallback {
    void onSuccess(String filePath);

    void onFailed();
}
