/*
 * A Line share handler that leaves type dispatch to BaseShareHandler.doShare. It rejects
 * text-with-image content and decides availability by install state.
 */
package app.optional.share;

import android.content.Context;

import app.base.AppUtils;
import app.base.BaseShareHandler;
import app.base.ShareContent;

public class LineShareHandler extends BaseShareHandler {
    public LineShareHandler(Context context) {
        super(context);
    }

    @Override
    public boolean share(ShareContent shareContent) {
        return doShare(shareContent);
    }

    @Override
    protected boolean shareTextImage(Context context, ShareContent shareContent) {
        // Leaves 10030 in errorCode for the code that reads it after doShare, and returns false.
        errorCode = 10030; //不支持该类型
        return false;
    }

    @Override
    public boolean isAvailable() {
        // Checks the install state of the package from getPackageName. That method returns the
        // provider's constant, so the provider and the handler test the same package.
        return AppUtils.isAppInstalled(getPackageName());
    }

    @Override
    protected String getPackageName() {
        return LineChannelProvider.PACKAGE_NAME;
    }
}
