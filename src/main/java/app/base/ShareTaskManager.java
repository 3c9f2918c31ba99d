package app.base;

/** The share that is running, by the listener that waits for its result. */
public class ShareTaskManager {
    private static final ShareTaskManager INSTANCE = new ShareTaskManager();

    private ShareResultListener shareListener;

    public static ShareTaskManager getInstance() {
        return INSTANCE;
    }

    /** A new share replaces one still waiting, whose result then reaches no one. */
    public synchronized void startTask(ShareResultListener shareListener) {
        this.shareListener = shareListener;
    }

    public synchronized ShareResultListener getShareListener() {
        return shareListener;
    }

    public synchronized void resetTask() {
        shareListener = null;
    }
}
