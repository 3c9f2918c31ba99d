package com.bytedance.ttgame.module.upgrade.api;

import com.bytedance.ttgame.module.upgrade.api.model.UpgradeCheckResult;

/**
 * The outcome of an upgrade check: an update with its details, or a failure code (-72002 no
 * update, -72003 check error).
 */
public interface IUpgradeCallBack {
    void onUpgradeSuccess();

    void onUpgradeSuccess(UpgradeCheckResult upgradeCheckResult);

    void onUpgradeFailed(int errorCode);

    /** A failure with its message; callers that take only the code get the code. */
    default void onUpgradeFailed(int errorCode, String errorMsg) {
        onUpgradeFailed(errorCode);
    }
}
