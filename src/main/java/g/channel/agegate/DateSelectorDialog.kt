/*
 * Shows a year-of-birth step in which the continue button stays disabled until a year is picked.
 * Tapping the date text opens a year picker preset to the last chosen year. The picked year
 * updates the text, enables and restyles the continue button, and is exposed as selectedYear.
 * Dialog views are bound inside the setContentView override, so the view must be installed through
 * it before any of this works. create wires continue to the caller's callback.
 */
package g.channel.agegate

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.bytedance.ttgame.channel.R

/**
 * 日期选择Dialog
 * @param context The context this dialog is to be associated with
 * @param themeResId A style resource describing the theme to use for the window
 */
class DateSelectorDialog(
        context: Context,
        themeResId: Int
) : AgeGateBaseDialog(context, themeResId) {

    private var dateView: TextView? = null
    private var continueButton: Button? = null
    /**
     * Stays 0 until a year is chosen, and 0 is what the picker treats as "no preset".
     */
    var selectedYear = 0
        private set

    /**
     * Views are bound before the superclass installs the layout, so resetDateState runs with both
     * references already set.
     */
    override fun setContentView(view: View) {
        bindDateView(view.findViewById(R.id.tv_date_selector))
        bindContinueButton(view.findViewById(R.id.btn_continue))
        super.setContentView(view)
    }

    /**
     * The continue button is reset here, so it starts disabled even though create has already
     * given it a click listener.
     */
    private fun bindContinueButton(continueButton: Button?) {
        this.continueButton = continueButton
        resetDateState()
    }

    private fun bindDateView(dateView: TextView?) {
        dateView?.apply {
            this@DateSelectorDialog.dateView = this
            setOnClickListener {
                showYearPicker()
            }
        }
    }

    /**
     * The picker is built from the dialog's context and receives the current selectedYear. With 0,
     * its setter skips the preset and the picker stays on its default, the newest year.
     */
    private fun showYearPicker() {
        YearSelectDialog.create(context, selectedYear) {
            _, year -> onYearSelected(year)
        }.show()
    }

    /**
     * Applies the "chosen" styling and enables continue. selectedYear is stored last, after the
     * views are updated.
     */
    private fun onYearSelected(year: Int) {
        dateView?.text = year.toString()
        dateView?.setTextColor(context.resources.getColor(R.color.gsdk_account_color_222))
        continueButton?.isEnabled = true
        continueButton?.background = context.resources.getDrawable(R.drawable.select_button_click)
        continueButton?.setTextColor(context.resources.getColor(android.R.color.white))
        selectedYear = year
    }

    /**
     * Puts the hint text and grey, disabled continue button in place.
     */
    private fun resetDateState() {
        dateView?.text = context
                .getString(R.string.gsdk_account_age_gate_year_select_dialog_date_hint)
        dateView?.setTextColor(context.resources.getColor(R.color.gsdk_account_color_666))
        continueButton?.isEnabled = false
        continueButton?.background = context.resources.getDrawable(R.drawable.shape_enter_game_gray)
        continueButton?.setTextColor(context.resources.getColor(R.color.gsdk_account_color_666))
    }

    companion object {

        /**
         * The continue handler passes the dialog to the callback without dismissing it, and only
         * fires once a year has enabled the button. The dialog is returned unshown and cannot be
         * cancelled by back or an outside tap.
         */
        fun create(
                activity: Activity,
                function: ((DialogInterface) -> Unit)?
        ): DateSelectorDialog {
            val dateSelectorDialog = DateSelectorDialog(activity, R.style.lifecycle_dialog)
            val view = LayoutInflater.from(dateSelectorDialog.context)
                    .inflate(R.layout.dialog_age_gate_year_select, null)
            view?.apply {
                findViewById<Button>(R.id.btn_continue)?.setOnClickListener {
                    function?.invoke(dateSelectorDialog)
                }
                dateSelectorDialog.setContentView(this)
                dateSelectorDialog.window?.apply {
                    attributes?.apply {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }
                dateSelectorDialog.setCancelable(false)
                dateSelectorDialog.setCanceledOnTouchOutside(false)
            }
            return dateSelectorDialog
        }

    }
}
