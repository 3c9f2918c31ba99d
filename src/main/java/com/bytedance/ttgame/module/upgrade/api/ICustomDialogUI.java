package com.bytedance.ttgame.module.upgrade.api;

import com.bytedance.ttgame.module.upgrade.api.model.UpgradeCheckResult;

/**
 * The game's own upgrade UI: when set, it gets the check result in place of the SDK's dialog.
 */
public interface ICustomDialogUI {
    void customDialog(UpgradeCheckResult upgradeCheckResult);

    void downloadUpdate(long curBytes, long totalBytes, int auto);
}
