/*
 * Registers the share channels with the ShareSdkManager singleton, pairing each ShareChannelType
 * with its provider built on the Application. It must run before any share, so that each of these
 * channel types has a provider to look up.
 */
package app.optional.share;

import android.app.Application;

import app.base.ShareChannelType;
import app.base.ShareSdkManager;
import core.base.ShareSdkConfig;

public class ShareModuleInitializer {
    /** Registers the six channels with the share SDK, in the order the panel shows them. */
    public static void init(Application application, ShareSdkConfig config) {
        ShareSdkManager manager = ShareSdkManager.getInstance();
        manager.registerChannelProvider(ShareChannelType.FACEBOOK, new FacebookChannelProvider(application));
        manager.registerChannelProvider(ShareChannelType.MESSENGER, new MessengerChannelProvider(application));
        manager.registerChannelProvider(ShareChannelType.INSTAGRAM, new InstagramChannelProvider(application));
        manager.registerChannelProvider(ShareChannelType.KAKAO, new KakaoChannelProvider(application));
        manager.registerChannelProvider(ShareChannelType.LINE, new LineChannelProvider(application));
        manager.registerChannelProvider(ShareChannelType.SNAPCHAT, new SnapchatChannelProvider(application));
    }
}
