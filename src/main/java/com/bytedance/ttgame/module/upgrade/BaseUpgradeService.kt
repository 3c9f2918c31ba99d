/*
 * Runs the upgrade check and sends its outcome to the caller's callback and to a custom or default
 * dialog, leaving the actual upgrade action to subclasses. tryForceUpgrade starts a check with the
 * channel and app id from SDK config. A successful result is kept in checkResponse and converted
 * to UpgradeCheckResult, with forceUpdate and antiHijacking turned into booleans by comparing them
 * to 1. startForceUpgrade and cancelUpgrade read checkResponse, so they must follow a successful
 * check or they throw UninitializedPropertyAccessException.
 */
package com.bytedance.ttgame.module.upgrade

import android.app.Activity
import android.content.Context
import app.optional.upgrade.UpdateEventLogger
import app.optional.upgrade.UpgradeCheckCallback
import app.optional.upgrade.UpgradeChecker
import app.optional.upgrade.UpgradeDialogAction
import app.optional.upgrade.showUpgradeCheckDialog
import app.optional.upgrade.UpgradeLogger
import app.optional.upgrade.UpgradeUtils
import com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI
import com.bytedance.ttgame.module.upgrade.api.IUpgradeCallBack
import com.bytedance.ttgame.module.upgrade.api.IUpgradeService
import com.bytedance.ttgame.module.upgrade.api.model.UpgradeCheckResult
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse.Data
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData

abstract class BaseUpgradeService : IUpgradeService {

    protected var mCallBack: IUpgradeCallBack? = null

    protected var mICustomDialogUI: ICustomDialogUI? = null

    protected lateinit var checkResponse: Data

    /**
     * Channel taken from config when the check starts; it overwrites the server's channelId on the
     * response before the response reaches startUpgrade.
     */
    private var channel: String? = null

    override fun setUpgradeCallBack(callBack: IUpgradeCallBack?) {
        mCallBack = callBack
    }

    override fun setCustomDialog(customDialog: ICustomDialogUI?) {
        mICustomDialogUI = customDialog
    }

    override fun tryForceUpgrade(ctx: Activity) {
        startGsdkUpgrade(ctx)
    }

    private fun startGsdkUpgrade(act: Activity) {
        val config = SdkCoreData.getInstance().config
        channel = config.channelOp
        val upgradeToken =
            UpgradeUtils.getUpgradeToken(act)
        UpgradeChecker().run {
            callback = object : UpgradeCheckCallback {
                override fun onCheckSuccess(result: Data) {
                    checkResponse = result
                    val info = UpgradeCheckResult(
                        result.channelId,
                        result.url,
                        result.bakUrl,
                        result.urlType,
                        result.text,
                        result.forceUpdate == 1,
                        result.forceUpdateType,
                        result.version,
                        result.minVersion,
                        result.maxVersion,
                        result.antiHijacking == 1
                    )
                    mCallBack?.onUpgradeSuccess(info)

                    // A custom dialog replaces the default one entirely, and the callback still
                    // receives the result first.
                    if (mICustomDialogUI != null) {
                        mICustomDialogUI?.customDialog(info)
                    } else {
                        showDefaultDialog(act, result)
                    }
                }

                override fun onCheckNoUpdate() {
                    notForceUpgrade(act.application)
                    // No update reports -72002 with no message.
                    mCallBack?.onUpgradeFailed(-72002)
                }

                override fun onCheckError(errorCode: Int, errorMsg: String, errorSubCode: Int) {
                    notForceUpgrade(act.application)
                    // Errors report -72003 with errorMsg; errorCode and errorSubCode are not
                    // forwarded.
                    mCallBack?.onUpgradeFailed(-72003, errorMsg)
                }
            }
            checkUpgrade(act, config.channelOp, config.appId, upgradeToken)
        }
    }

    override fun startForceUpgrade(ctx: Activity) {
        UpgradeLogger.logConfirmClick()
        checkResponse.channelId = channel
        startUpgrade(ctx, checkResponse, mICustomDialogUI)

        // Quit is logged only for non-forced updates, with false after confirming here and true in
        // cancelUpgrade.
        if (checkResponse.forceUpdate != 1) {
            UpdateEventLogger.logQuit(false)
        }
    }

    override fun cancelUpgrade() {
        UpgradeLogger.logCancelClick()
        if (checkResponse.forceUpdate != 1) {
            UpdateEventLogger.logQuit(true)
        }
    }

    /**
     * Hook that subclasses can override, run on the no-update and error outcomes; the default does
     * nothing.
     */
    open fun notForceUpgrade(context: Context) {}

    fun onRelease() {
        mCallBack = null
    }

    abstract fun startUpgrade(
        ctx: Activity,
        data: Data,
        customDialogUI: ICustomDialogUI? = null
    )

    protected fun showDefaultDialog(ctx: Activity, result: Data) {
        // Avoids showing a dialog on an activity that is finishing, and no upgrade callback or
        // action follows in that case.
        if (ctx.isFinishing) return
        showUpgradeCheckDialog(ctx, result) { clickType, _ ->
            when (clickType) {
                UpgradeDialogAction.CONFIRM -> {
                    result.run {
                        channelId = channel
                        // The default dialog path passes no custom dialog UI. When called from
                        // onCheckSuccess, checkResponse is this same result object.
                        startUpgrade(ctx, result)
                        if (checkResponse.forceUpdate != 1) {
                            UpdateEventLogger.logQuit(false)
                        }
                    }
                }
                UpgradeDialogAction.CANCEL -> {
                    cancelUpgrade()
                }
            }
        }
    }

}
