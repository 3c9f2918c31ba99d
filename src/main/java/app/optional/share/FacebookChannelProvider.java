/*
 * Describes the Facebook channel to the share framework. It builds a FacebookShareChannel and
 * supplies the icon and the localized name. It also returns a result handler that forwards to
 * FacebookCallbackHolder, and it marks the channel for filtering when the package named by
 * PACKAGE_NAME is not installed.
 */
package app.optional.share;

import android.content.Context;

import com.bytedance.ttgame.module.share.impl.R;

import app.base.ActivityResultHandler;
import app.base.AppUtils;
import app.base.ShareChannel;
import app.base.ShareChannelProvider;

public class FacebookChannelProvider implements ShareChannelProvider {
    public final static String PACKAGE_NAME = "com.facebook.katana";
    private Context mContext;

    public FacebookChannelProvider(Context context) {
        mContext = context;
    }

    @Override
    public ShareChannel getChannel(Context context) {
        return new FacebookShareChannel(context);
    }

    @Override
    public int getChannelIcon() {
        return R.drawable.share_sdk_share_icon_facebook;
    }

    @Override
    public String getChannelName() {
        // The name is read through the context given at construction, not the one passed to
        // getChannel.
        return mContext.getString(R.string.share_sdk_action_facebook_share);
    }

    @Override
    public ActivityResultHandler getChannelHandler() {
        // A new forwarding handler is returned on each call. All of them read the same holder, so
        // any one of them reaches the current manager.
        return new FacebookActivityResultHandler();
    }

    @Override
    public boolean needFiltered() {
        // True means the channel is hidden: this returns true exactly when the package is missing.
        return !AppUtils.isAppInstalled(PACKAGE_NAME);
    }

    @Override
    public String getPackageName() {
        return PACKAGE_NAME;
    }
}
