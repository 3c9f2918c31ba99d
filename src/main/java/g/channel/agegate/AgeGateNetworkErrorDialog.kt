/*
 * Builds a full-screen, non-cancelable dialog for the age gate's network error state, whose only
 * way forward is a try-again button. The static create method inflates the layout, passes the
 * dialog itself to the caller's callback when the button is tapped, and returns the dialog
 * unshown. Callers own showing it and deciding when to dismiss it.
 */
package g.channel.agegate

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import com.bytedance.ttgame.channel.R

/**
 * @param context The context this dialog is to be associated with
 * @param themeResId A style resource describing the theme to use for the window
 */
class AgeGateNetworkErrorDialog(
        context: Context,
        themeResId: Int
) : AgeGateBaseDialog(context, themeResId) {

    companion object {

        /**
         * The try-again handler does not dismiss the dialog, so the callback must dismiss it or
         * keep it open for another attempt; a null callback leaves the button inert.
         */
        fun create(
                activity: Activity,
                function: ((DialogInterface) -> Unit)?
        ): AgeGateNetworkErrorDialog {
            val networkErrorDialog = AgeGateNetworkErrorDialog(activity, R.style.lifecycle_dialog)
            val view = LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_age_gate_network_error, null)
            view?.apply {
                findViewById<Button>(R.id.btn_try_again)?.setOnClickListener {
                    function?.invoke(networkErrorDialog)
                }
                networkErrorDialog.setContentView(this)
                // The window attributes are widened to fill the screen after setContentView.
                networkErrorDialog.window?.apply {
                    attributes?.apply {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }
                // Back presses and outside taps are both blocked, so the button is the only exit.
                networkErrorDialog.setCancelable(false)
                networkErrorDialog.setCanceledOnTouchOutside(false)
            }
            return networkErrorDialog
        }

    }
}
