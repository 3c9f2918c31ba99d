package app.base;

import core.base.ShareResultInfo;

/** A channel's result: 10000 success, 10001 cancelled, anything else an error code. */
public class ShareResult extends ShareResultInfo {
    public ShareChannelType shareChannelType;

    public ShareResult(int errorCode, ShareChannelType shareChannelType) {
        super(errorCode);
        this.shareChannelType = shareChannelType;
    }

    public static void notifyFailed(int errorCode, ShareContent shareContent) {
        notifyResult(errorCode, shareContent);
    }

    /** Ends the running share task with this code; without a task there is no one to tell. */
    public static void notifyResult(int errorCode, ShareContent shareContent) {
        ShareTaskManager taskManager = ShareTaskManager.getInstance();
        ShareResultListener listener = taskManager.getShareListener();
        if (listener == null) {
            return;
        }
        taskManager.resetTask();
        listener.onResult(new ShareResult(errorCode, shareContent == null ? null : shareContent.getShareChannelType()));
    }

    @Override
    public String toString() {
        return "ShareResult{" + errorCode + ", " + shareChannelType + ", " + errorMsg + "}";
    }
}
