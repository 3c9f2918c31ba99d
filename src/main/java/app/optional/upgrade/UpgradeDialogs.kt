/*
 * Shows the upgrade check dialog and reports the user's choice through clickCallback.
 */
package app.optional.upgrade

import android.app.Activity
import android.content.DialogInterface
import com.bytedance.ttgame.module.upgrade.impl.R
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse

fun showUpgradeCheckDialog(
    ctx: Activity,
    result: UpgradeCheckResponse.Data,
    clickCallback: (UpgradeDialogAction, DialogInterface) -> Unit
) {
    // Reuses the dialog cached under "check" for this activity, so layout, text and listeners are
    // set again on every call.
    UpgradeDialog.getOrCreate(ctx, "check").apply {
        setContentLayout(R.layout.dialog_upgrade_check)
            .setCancelableOnTouchOutside(result.forceUpdate == 0) // 强制更新时禁止返回手势关闭弹窗
        setText(R.id.tv_tip, result.text)
        // With forceUpdate 1, the cancel button reads as exit. Clicking it runs the callback,
        // dismisses the dialog and then finishes the activity.
        if (result.forceUpdate == 1) {
            setText(R.id.btn_cancel, ctx.getString(R.string.gsdk_upgrade_exit))
        }
        setOnClickListener(R.id.btn_cancel) { _, dialog ->
            clickCallback.invoke(UpgradeDialogAction.CANCEL, dialog)
            dialog.dismiss()
            if (result.forceUpdate == 1) {
                ctx.finish()
            }
        }
            .setOnClickListener(R.id.btn_confirm) { _, dialog ->
                clickCallback.invoke(UpgradeDialogAction.CONFIRM, dialog)
                dialog.dismiss()
            }
        // A back press or outside touch also reports CANCEL. Button clicks dismiss without
        // cancelling, so each choice is reported once.
        setDialogListener(object : UpgradeDialog.DialogListener {
            override fun onCancel(dialog: DialogInterface) {
                super.onCancel(dialog)
                clickCallback.invoke(UpgradeDialogAction.CANCEL, dialog)
            }
        })
        show()
    }
}
