/*
 * Builds a full-screen dialog that the user cannot cancel, with two buttons whose labels embed the
 * given age, and reports which button was tapped. create inflates the layout, fills both labels
 * from format strings, and wires the over-age button to call back with true and the below-age
 * button with false. The callback receives the dialog itself, so the caller must dismiss it, and
 * the caller must also show it.
 */
package g.channel.agegate

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

import com.bytedance.ttgame.channel.R

class AgeConfirmDialog(context: Context, themeResId: Int) :
    AgeGateBaseDialog(context, themeResId) {

    companion object {
        fun create(
            activity: Activity,
            age: Int,
            onClickCallback: ((dialog: DialogInterface, isAdult: Boolean) -> Unit)?
        ): AgeConfirmDialog {
            val dialog = AgeConfirmDialog(activity, R.style.lifecycle_dialog)
            val layoutInflater = LayoutInflater.from(dialog.context)
            val view = layoutInflater.inflate(R.layout.dialog_age_gate_age_confirm, null)
            // If inflation yields null, the dialog is returned with no content and with default
            // cancel behaviour.
            view?.apply {
                // 大于指定年龄按钮
                val adultBtn = findViewById<Button>(R.id.btn_over_age)
                // The age is passed as a string, so an age of 13 fills the placeholder with "13".
                adultBtn?.text = dialog.context.getString(R.string.gsdk_account_age_gate_age_confirm_dialog_btn_over_age, age.toString())
                // 小于指定年龄按钮
                val childBtn = findViewById<Button>(R.id.btn_below_age)
                childBtn?.text = dialog.context.getString(R.string.gsdk_account_age_gate_age_confirm_dialog_btn_below_age, age.toString())
                // 按钮点击回调
                findViewById<Button>(R.id.btn_over_age)?.setOnClickListener {
                    onClickCallback?.invoke(dialog, true)
                }
                findViewById<Button>(R.id.btn_below_age)?.setOnClickListener {
                    onClickCallback?.invoke(dialog, false)
                }
                dialog.setContentView(this)
                dialog.window?.attributes?.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                // Back presses and outside touches do nothing, so the callback is the only way
                // out; with a null callback the dialog stays open.
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
            }
            return dialog
        }
    }
}
