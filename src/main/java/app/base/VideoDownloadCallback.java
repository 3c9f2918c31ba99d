package app.base;

/** Called on the main thread with the downloaded file's path. */
public interface VideoDownloadCallback {
    void onSuccess(String localFilePath);

    void onFailed();
}
