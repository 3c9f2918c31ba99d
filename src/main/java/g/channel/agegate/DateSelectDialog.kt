/*
 * Shows a full-screen dialog the user cannot cancel, where tapping a date field opens the platform
 * DatePickerDialog and a continue button reports back. setContentView is overridden so the passed
 * view's date field and button are bound first, and binding the button puts both into the disabled
 * hint state. Picking a date shows it as MM-dd-yyyy, enables the button and stores its epoch
 * milliseconds. Callers read that value through getSelectedTimestamp on the returned dialog once
 * the continue callback fires.
 */
package g.channel.agegate

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import com.bytedance.ttgame.channel.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateSelectDialog(context: Context, themeResId: Int) :
    AgeGateBaseDialog(context, themeResId) {

    companion object {
        fun create(
            activity: Activity,
            callback: ((dialog: DialogInterface) -> Unit)?
        ): DateSelectDialog {
            val dialog = DateSelectDialog(activity, R.style.lifecycle_dialog)
            val layoutInflater = LayoutInflater.from(dialog.context)
            val view = layoutInflater.inflate(R.layout.dialog_age_gate_date_select, null)
            view?.apply {
                // The button starts disabled by showDateHint and is enabled only by
                // showSelectedDate, so this callback fires only after a date has been picked.
                findViewById<Button>(R.id.btn_continue)?.setOnClickListener {
                    callback?.invoke(dialog)
                }
                dialog.setContentView(this)
                dialog.window?.attributes?.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
            }
            return dialog
        }
    }

    private var continueButton: Button? = null

    private var dateView: TextView? = null

    /**
     * 0 means no date is picked yet. Otherwise it holds the picked day, with the time of day taken
     * from the calendar the picker was opened with.
     */
    private var selectedTimestamp: Long = 0
    fun getSelectedTimestamp(): Long {
        return selectedTimestamp
    }

    /**
     * The date view must be bound before the button, because bindContinueButton calls
     * showDateHint, which also writes the date view's hint text and colour.
     */
    override fun setContentView(view: View) {
        bindDateView(
            view.findViewById(R.id.tv_date_selector)
        )
        bindContinueButton(
            view.findViewById(R.id.btn_continue)
        )
        super.setContentView(view)
    }

    private fun bindContinueButton(continueButton: Button?) {
        this.continueButton = continueButton
        showDateHint()
    }

    /**
     * If the layout has no date selector, dateView stays null and no picker can open, so the
     * continue button stays disabled.
     */
    private fun bindDateView(dateView: TextView?) {
        dateView?.let {
            this.dateView = dateView
            it.setOnClickListener {
                showDatePicker()
            }
        }
    }

    private fun showDatePicker() {
        // The listener captures this calendar. calendar.set changes only year, month and day, so
        // hour, minute and second remain as set below: the current time, or the time of the stored
        // timestamp.
        val calendar = Calendar.getInstance(Locale.getDefault())
        val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            calendar.set(year, month, dayOfMonth)
            val date = calendar.time
            showSelectedDate(date)
        }
        // The picker opens on today when nothing is stored, otherwise on the stored date (negative
        // for a date before 1970).
        val datePickerDialog = if (selectedTimestamp == 0L) {
            calendar.time = Date()
            DatePickerDialog(
                context, android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
        } else {
            calendar.time = Date(selectedTimestamp)
            DatePickerDialog(
                context, android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
        }
        // Clears the dim flag so the picker does not darken the full-screen dialog beneath it.
        datePickerDialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        datePickerDialog.show()
    }

    private fun showSelectedDate(date: Date) {
        // For example, picking 5 March 2010 shows "03-05-2010".
        val dateString = SimpleDateFormat("MM-dd-yyyy", Locale.getDefault()).format(date)
        dateView?.text = dateString
        dateView?.setTextColor(context.resources.getColor(R.color.gsdk_account_color_222))
        continueButton?.isEnabled = true
        continueButton?.background =
            context.resources.getDrawable(R.drawable.select_button_click)
        continueButton?.setTextColor(context.resources.getColor(android.R.color.white))
        // Storing the timestamp means the next showDatePicker call opens on this date.
        selectedTimestamp = date.time
    }

    private fun showDateHint() {
        dateView?.text = context.getString(R.string.gsdk_account_age_gate_date_select_dialog_date_hint)
        dateView?.setTextColor(context.resources.getColor(R.color.gsdk_account_color_666))
        continueButton?.isEnabled = false
        continueButton?.background =
            context.resources.getDrawable(R.drawable.shape_enter_game_gray)
        continueButton?.setTextColor(context.resources.getColor(R.color.gsdk_account_color_666))

    }
}
