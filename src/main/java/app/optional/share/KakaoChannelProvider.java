/*
 * Describes the Kakao channel. It builds a KakaoShareChannel, supplies its icon and localized
 * name, and marks it for filtering when the package named by PACKAGE_NAME is not installed.
 */
package app.optional.share;

import android.content.Context;

import com.bytedance.ttgame.module.share.impl.R;

import app.base.ActivityResultHandler;
import app.base.AppUtils;
import app.base.ShareChannel;
import app.base.ShareChannelProvider;

public class KakaoChannelProvider implements ShareChannelProvider {
    public static final String PACKAGE_NAME = "com.kakao.talk";
    private Context mContext;

    public KakaoChannelProvider(Context context) {
        mContext = context;
    }

    @Override
    public ShareChannel getChannel(Context context) {
        return new KakaoShareChannel(context);
    }

    @Override
    public int getChannelIcon() {
        return R.drawable.share_sdk_share_icon_kakao;
    }

    @Override
    public String getChannelName() {
        // The name is read through the context given at construction, not the one passed to
        // getChannel.
        return mContext.getString(R.string.share_sdk_action_kakao_share);
    }

    @Override
    public boolean needFiltered() {
        // Returns true, meaning hide the channel, exactly when the package is not installed.
        return !AppUtils.isAppInstalled(PACKAGE_NAME);
    }

    @Override
    public ActivityResultHandler getChannelHandler() {
        // Returns null: this channel registers no activity-result handler.
        return null;
    }

    @Override
    public String getPackageName() {
        return PACKAGE_NAME;
    }
}
