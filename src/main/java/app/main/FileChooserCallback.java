/*
 * Declares the contract for web-view file picking, with a multi-file (Uri[]) path and a
 * single-file (Uri) path that each have a callback setter, a launcher taking accept-type and
 * capture hints, and a result handler, plus a camera result handler.
 */
package app.main;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

public interface FileChooserCallback {
    void handleFileResult(int requestCode, int resultCode, Intent data);
    void setFilePathCallbacks(ValueCallback<Uri[]> valueCallback);
    void launchFileChooser(ValueCallback<Uri[]> valueCallback, String acceptType, String capture);

    void setSingleFilePathCallback(ValueCallback<Uri> valueCallback);
    void handleSingleFileResult(int requestCode, int resultCode, Intent data);
    void launchSingleFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture);
    void handleCameraResult(int requestCode, int resultCode, Intent data);

}
