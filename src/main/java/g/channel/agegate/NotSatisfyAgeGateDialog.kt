/*
 * Builds a full-screen dialog the user cannot cancel, which tells them they do not meet the age,
 * filling the age into its message, and offers a single button. When isRetry is true the button's
 * label is replaced with the enter-again string; otherwise the layout's own label stays. Tapping
 * passes back the dialog and the same isRetry flag, so the caller decides whether to retry or exit
 * and must dismiss the dialog itself.
 */
package g.channel.agegate

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.bytedance.ttgame.channel.R

class NotSatisfyAgeGateDialog(context: Context, themeResId: Int) :
    AgeGateBaseDialog(context, themeResId) {

    companion object {
        fun create(
            activity: Activity,
            age: Int,
            isRetry: Boolean,
            callback: ((DialogInterface, Boolean) -> Unit)?
        ): NotSatisfyAgeGateDialog {
            val dialog = NotSatisfyAgeGateDialog(activity, R.style.lifecycle_dialog)
            val layoutInflater = LayoutInflater.from(dialog.context)
            val view = layoutInflater.inflate(R.layout.dialog_age_gate_age_not_satisfy, null)
            view?.apply {
                val contentTv = view.findViewById<TextView>(R.id.tv_content)
                contentTv?.text =
                    dialog.context.getString(R.string.gsdk_account_age_gate_age_not_satisfy_content, age.toString())
                // Only the label changes here; the click listener below is the same in both cases.
                if (isRetry) {
                    val btn = view.findViewById<Button>(R.id.btn_exit)
                    btn?.text = dialog.context.getString(R.string.gsdk_account_age_gate_age_not_satisfy_btn_content_enter_again)
                }
                findViewById<Button>(R.id.btn_exit)?.setOnClickListener {
                    callback?.invoke(dialog, isRetry)
                }
                dialog.setContentView(this)
                dialog.window?.attributes?.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                // With cancelling disabled, a null callback leaves the button inert and the dialog
                // open.
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
            }
            return dialog
        }
    }
}
