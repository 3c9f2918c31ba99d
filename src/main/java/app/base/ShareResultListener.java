/*
 * Receives a share's outcome when ShareResult.notifyResult ends the task.
 */
package app.base;

public interface ShareResultListener {
    void onResult(ShareResult result);
}
