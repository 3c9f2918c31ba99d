/*
 * Immutable snapshot of a download task. The constructor sets every field once and the getters
 * only read them, so an instance cannot change after it is handed to a listener. status holds one
 * of the STATUS_ constants. url and currentUrl are kept separately, so the address being fetched
 * can differ from the one the task was configured with.
 */
package com.bytedance.ttgame.module.download.api;

/**
 * A task's state at one moment. The error code and message say why it failed; the extra pair gives
 * the cause underneath (the HTTP status or the exception).
 */
public class DownloadStatusInfo {
    /**
     * Plain int codes from 0 to 6 that getStatus returns. Nothing in this class checks a status
     * against this range.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_SUCCESS = 4;
    public static final int STATUS_FAILED = 5;
    public static final int STATUS_DELETED = 6;

    private final String url;
    private final String currentUrl;
    private final int status;
    private final int errorCode;
    private final String errorMsg;
    private final String filePath;
    private final String fileName;
    private final long downloadedSize;
    private final long totalSize;
    private final int extraErrorCode;
    private final String extraErrorMsg;

    /**
     * Several neighbouring parameters share a type: the Strings, the two longs and the two error
     * ints. Arguments passed in the wrong order still compile, so callers must keep exactly this
     * order.
     */
    public DownloadStatusInfo(String url, String currentUrl, int status, int errorCode, String errorMsg,
                              String filePath, String fileName, long downloadedSize, long totalSize,
                              int extraErrorCode, String extraErrorMsg) {
        this.url = url;
        this.currentUrl = currentUrl;
        this.status = status;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.filePath = filePath;
        this.fileName = fileName;
        this.downloadedSize = downloadedSize;
        this.totalSize = totalSize;
        this.extraErrorCode = extraErrorCode;
        this.extraErrorMsg = extraErrorMsg;
    }

    public String getUrl() {
        return url;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public int getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /** From 0 to 1; 0 while the total size is unknown. */
    public double getProgress() {
        // The cast to double keeps the fraction. For example, 512 of 2048 bytes gives 0.25, where
        // long division would give 0. A totalSize of 0 or below takes the 0 branch, so the method
        // never divides by zero.
        return totalSize > 0 ? (double) downloadedSize / totalSize : 0d;
    }

    public int getExtraErrorCode() {
        return extraErrorCode;
    }

    public String getExtraErrorMsg() {
        return extraErrorMsg;
    }
}
