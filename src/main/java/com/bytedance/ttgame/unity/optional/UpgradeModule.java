/*
 * Bridges app-upgrade checks between the Unity side and the upgrade service. checkUpgrade installs
 * a result callback that fills one JSON object and answers the caller's bridge context. When
 * withUI is false, it also installs a dialog hook that pushes download progress to Unity as
 * events, then starts the check. startCustomUpgrade registers that progress event and starts the
 * download, and cancelCustomUpgrade cancels it. Progress events therefore only flow when
 * checkUpgrade ran with withUI false before startCustomUpgrade.
 */
package com.bytedance.ttgame.unity.optional;

import android.app.Activity;

import com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeCallBack;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeService;
import com.bytedance.ttgame.module.upgrade.api.model.UpgradeCheckResult;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import org.json.JSONObject;

public class UpgradeModule implements BaseModule {

    private final GameApplication mGameApplication;

    /**
     * Event name shared by registerEvent in startCustomUpgrade and sendEvent in downloadUpdate, so
     * both must use this one constant.
     */
    private static final String UPGRADE_DOWNLOADING = "upgradeDownloadResult";

    public UpgradeModule(GameApplication gameApplication) {
        mGameApplication = gameApplication;
    }

    @UNBridgeMethod(callName = "checkUpgrade")
    public void checkUpgrade(@UNBridgeParam("withUI") boolean withUI,
                             @UNBridgeParam final UNBridgeContext callBack) {
        // The activity is read when the call is made, so the check runs against whichever Unity
        // activity is current at that moment.
        final Activity activity = mGameApplication.getCurrentActivity();
        IUpgradeService upgradeService = ComponentsHelper.getComponent(IUpgradeService.class);

        // One object is shared by both success overloads, so fields added by the detailed overload
        // are still present when the plain overload adds needUpgrade and replies.
        final JSONObject jb = new JSONObject();
        upgradeService.setUpgradeCallBack(new IUpgradeCallBack() {

            @Override
            public void onUpgradeSuccess() {
                BaseModule.add(jb, "needUpgrade", true);
                callBack.callBackResult(jb);
            }

            @Override
            public void onUpgradeSuccess(UpgradeCheckResult upgradeCheckResult) {
                // Bridge keys differ from some getter names: getBakUrl goes to "backUrl" and
                // isForceUpdate to "isForceUpgrade", so the Unity side must read these keys.
                BaseModule.add(jb, "channelId", upgradeCheckResult.getChannelId());
                BaseModule.add(jb, "url", upgradeCheckResult.getUrl());
                BaseModule.add(jb, "backUrl", upgradeCheckResult.getBakUrl());
                BaseModule.add(jb, "urlType", upgradeCheckResult.getUrlType());
                BaseModule.add(jb, "text", upgradeCheckResult.getText());
                BaseModule.add(jb, "targetVersion", upgradeCheckResult.getTargetVersion());
                BaseModule.add(jb, "isForceUpgrade", upgradeCheckResult.isForceUpdate());
                BaseModule.add(jb, "minVersion", upgradeCheckResult.getMinVersion());
                BaseModule.add(jb, "maxVersion", upgradeCheckResult.getMaxVersion());
                BaseModule.add(jb, "forceUpdateType", upgradeCheckResult.getForceUpdateType());
                // Delegating here adds needUpgrade true and sends the reply once, carrying all the
                // fields above.
                onUpgradeSuccess();
            }

            @Override
            public void onUpgradeFailed(int errorCode) {
                // A failed check replies with needUpgrade false plus the service's error code, and
                // none of the success fields.
                BaseModule.add(jb, "needUpgrade", false);
                BaseModule.add(jb, "code", errorCode);
                callBack.callBackResult(jb);
            }
        });
        // Without UI, the installed hook's customDialog does nothing, and download progress goes
        // to Unity as events instead.
        if (!withUI) {
            upgradeService.setCustomDialog(new ICustomDialogUI() {
                @Override
                public void customDialog(UpgradeCheckResult upgradeCheckResult) {

                }

                @Override
                public void downloadUpdate(long curBytes, long totalBytes, int auto) {
                    // A new object is built per progress tick; for example curBytes 512 and
                    // totalBytes 2048 send message "downloading" with those two numbers and auto
                    // as downloadStatus.
                    JSONObject object = new JSONObject();
                    BaseModule.add(object, "message", "downloading");
                    BaseModule.add(object, "downloadStatus", auto);
                    BaseModule.add(object, "curBytes", curBytes);
                    BaseModule.add(object, "totalBytes", totalBytes);
                    UNBridge.sendEvent(UPGRADE_DOWNLOADING, object);
                }
            });
        } else {
            // Passing null replaces any hook left by an earlier call made without UI.
            upgradeService.setCustomDialog(null);
        }
        // The check is started last, so the callback and dialog hook are already set when results
        // arrive.
        upgradeService.tryForceUpgrade(activity);
    }

    @UNBridgeMethod(callName = "startCustomUpgrade")
    public void startCustomUpgrade() {
        // The event is registered before the download starts, so progress sent from downloadUpdate
        // goes to a registered name.
        UNBridge.registerEvent(UPGRADE_DOWNLOADING);
        IUpgradeService upgradeService = ComponentsHelper.getComponent(IUpgradeService.class);
        upgradeService.startForceUpgrade(mGameApplication.getCurrentActivity());
    }

    @UNBridgeMethod(callName = "cancelCustomUpgrade")
    public void cancelCustomUpgrade() {
        IUpgradeService upgradeService = ComponentsHelper.getComponent(IUpgradeService.class);
        upgradeService.cancelUpgrade();
    }
}
