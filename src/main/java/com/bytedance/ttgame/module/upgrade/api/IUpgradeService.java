/*
 * Service contract for forced upgrades: start or try one on an Activity, cancel it, and supply a
 * custom dialog and result callback.
 */
package com.bytedance.ttgame.module.upgrade.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IService;

public interface IUpgradeService extends IService {
    void cancelUpgrade();

    void setCustomDialog(ICustomDialogUI customDialogUI);

    void setUpgradeCallBack(IUpgradeCallBack callBack);

    void startForceUpgrade(Activity activity);

    void tryForceUpgrade(Activity activity);
}
