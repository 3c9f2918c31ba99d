package core.base;

import app.base.ShareContent;

/**
 * A share's caller can step in here. onShareResult returns true when it has handled the result, so
 * the content's own listener is not called; interceptBeforeShare returns true to stop the share,
 * interceptAfterShare to take no result from the channel.
 */
public interface ShareEventHandler {
    boolean onShareResult(ShareContent shareContent, ShareResultInfo shareResultInfo);

    boolean interceptBeforeShare();

    boolean interceptAfterShare();
}
