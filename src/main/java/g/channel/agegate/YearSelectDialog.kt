/*
 * Shows a year wheel covering the current calendar year and the 100 years before it, with OK and
 * cancel buttons. The picker is filled inside the setContentView override and starts on its last
 * entry, the current year. selectedYear reads and writes the wheel through findViewById, so it
 * only works after setContentView has installed the layout. create wires OK to report the wheel's
 * year to a callback and then dismiss the dialog.
 */
package g.channel.agegate

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.bytedance.ttgame.channel.R
import com.bytedance.ttgame.sdk.module.account.agegate.ui.widget.StringScrollPicker
import java.util.Calendar

/**
 * 年份选择器Dialog
 * @param context The context this dialog is to be associated with
 * @param themeResId A style resource describing the theme to use for the window
 */
class YearSelectDialog(
        context: Context,
        themeResId: Int
) : AgeGateBaseDialog(context, themeResId) {

    /**
     * Number of years back from the current year: with current year Y the list runs Y-100 to Y,
     * which is 101 entries.
     */
    private val yearRange = 100

    override fun setContentView(view: View) {
        setupYearPicker(view.findViewById(R.id.np_year_select))
        super.setContentView(view)
    }

    var selectedYear: Int
        get() {
            // Reads the wheel's selected string as an Int, giving 0 if the wheel is missing,
            // nothing is selected or the text is not numeric.
            return findViewById<StringScrollPicker>(R.id.np_year_select)?.selectedItem
                    ?.toIntOrNull() ?: 0
        }
        set(value) {
            // Values of 0 or below leave the current selection untouched, so callers can pass 0
            // for "no preset".
            if (value > 0) {
                findViewById<StringScrollPicker>(R.id.np_year_select)
                        ?.setCurrentSelectedItem(value.toString())
            }
        }

    private fun setupYearPicker(yearPicker: StringScrollPicker?) {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        yearPicker?.apply {
            setData(buildYearList(currentYear - yearRange, currentYear))
            // The years ascend, so the last index is the current year.
            selectedPosition = data.size - 1
        }
    }

    /**
     * Both ends are inclusive. If start is greater than end, the list is empty.
     */
    private fun buildYearList(start: Int, end: Int): List<String> {
        return ArrayList<String>().apply { (start..end).forEach { add(it.toString()) } }
    }

    companion object {

        /**
         * Cancel dismisses without calling back, and OK calls back before dismissing. Unlike the
         * other age gate dialogs, this one stays cancelable.
         */
        fun create(
                context: Context,
                year: Int,
                function: ((DialogInterface, Int) -> Unit)?
        ): YearSelectDialog {
            val yearSelectorDialog = YearSelectDialog(context, R.style.lifecycle_dialog)
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_year_select, null)
            view?.apply {
                findViewById<Button>(R.id.btn_ok)?.setOnClickListener {
                    function?.invoke(yearSelectorDialog, yearSelectorDialog.selectedYear)
                    yearSelectorDialog.dismiss()
                }
                findViewById<Button>(R.id.btn_cancel)?.setOnClickListener {
                    yearSelectorDialog.dismiss()
                }
                yearSelectorDialog.setContentView(this)
                yearSelectorDialog.window?.apply {
                    attributes?.apply {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }
                // This must come after setContentView, because the setter finds the wheel through
                // the installed layout.
                yearSelectorDialog.selectedYear = year
            }
            return yearSelectorDialog
        }
    }
}
