package com.bytedance.ttgame.module.share.api;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;

/**
 * Sharing to the social apps, directly to one channel or through the share panel. Results reach the
 * model's event callback as a TTShareResult.
 */
public interface IShareService extends IService {
    void showPanel(Activity activity, TTPanelContent panelContent);

    void share(Activity activity, TTShareModel shareModel);

    boolean shareBehindEnable();

    void shareContent(TTShareData shareData, boolean hasPanel);

    void shareContentSilent(TTShareData shareData, boolean detail);

    void shareContentBehind(Activity activity, TTShareModel shareModel, boolean detail);

    /** The game's Activity hands its onActivityResult here, for the channels that answer through it. */
    void handleShareResultOnActivityResult(int requestCode, int resultCode, Intent data);

    /** The game's Activity hands its onRequestPermissionsResult here. */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
