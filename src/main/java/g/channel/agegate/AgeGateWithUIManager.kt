/*
 * Runs an age gate with dialogs on top of AgeGateNoUiManager and reports adult (true) or not
 * (false) to an IAgeGateCallback. ageGateWithUI first checks the stored result. If that is not
 * true, judgeAgeGate asks for the gate setup and routes by cooling period and window type to a
 * birth date, birth year or confirm dialog, or straight to a result. A failed answer opens the
 * not-satisfy dialog, whose button either reopens the same dialog through a function reference or
 * ends with false. AgeGateNoUiManager holds the shared state: the stored result written by
 * modifyAgeGateNoUI, the re-enter chance, and the timestamp used on retry.
 */
package g.channel.agegate

import android.app.Activity
import android.content.DialogInterface
import com.bytedance.ttgame.sdk.module.account.api.IAccountAgeGateCallback
import com.bytedance.ttgame.sdk.module.account.api.IAgeGateCallback
import core.channel.agegate.AgeGateAnalytics
import java.util.Calendar
import kotlin.jvm.JvmStatic

object AgeGateWithUIManager {

    private const val TAG = "AgeGateWithUIManager"

    /**
     * 有UI的年龄门禁
     */
    @JvmStatic
    fun ageGateWithUI(activity: Activity?, callback: IAgeGateCallback?) {
        AppLogger.d(TAG, "ageGateWithUI -> activity:$activity, callback:$callback")
        // A stored true result ends the gate with no request and no dialog; any other stored value
        // leads to a fresh judgment.
        if (AgeGateNoUiManager.queryAgeGateNoUI()) {
            // 查询年龄门禁无UI接口看是否成年，如果成年，成年回调并且返回
            AppLogger.d(TAG, "ageGateWithUI -> current age gate status is true, so do nothing")

            callback?.onResult(true)
        } else {
            // 否则，调用判断年龄门禁无UI接口，看是否配置年龄门禁，如果没配置，直接回调成年并且返回
            // 如果配置了，则根据返回的年龄门禁弹窗样式，调用对应的弹窗
            judgeAgeGate(activity, callback)
        }
    }

    /**
     * 判断年龄门禁
     */
    private fun judgeAgeGate(activity: Activity?, callback: IAgeGateCallback?) {
        // Each branch below ends in onResult or a dialog; with a null activity, each show method
        // returns early, so no dialog is shown and the callback is not called.
        AgeGateNoUiManager.judgeAgeGateNoUI(object : IAccountAgeGateCallback {
            override fun onSuccess(
                currentTimestamp: Long,
                windowType: Int,
                limitAge: Int,
                isInCoolingPeriod: Boolean
            ) {
                AppLogger.d(TAG, "ageGateWithUI -> onSuccess, currentTimestamp:$currentTimestamp, windowType:$windowType, limitAge:$limitAge, isInCoolingPeriod:$isInCoolingPeriod")

                // In the cooling period no input is asked for. The not-satisfy dialog opens with
                // no re-enter chance and no retry function, so its button can only end with false,
                // and the stored result is left unchanged.
                if (isInCoolingPeriod) {
                    AppLogger.d(TAG, "ageGateWithUI -> current is in cooling period")

                    showNotSatisfyAgeGateDialog(activity, limitAge, callback)
                } else {
                    // TYPE_NO_CONFIGURE and TYPE_UNKNOWN have no branch of their own and fall to
                    // else, so they pass as adult like any unlisted value.
                    when (windowType) {
                        DialogType.TYPE_DATE_SELECT -> { // 选择出生日期弹窗
                            showDateSelectDialog(activity, currentTimestamp, limitAge, callback)
                        }
                        DialogType.TYPE_AGE_CONFIRM -> { // 确认是否满足门禁弹窗
                            showAgeConfirmDialog(activity, currentTimestamp, limitAge, callback)
                        }
                        DialogType.TYPE_YEAR_SELECT -> { // 选择出生年弹窗
                            showYearSelectDialog(activity, currentTimestamp, limitAge, callback)
                        }
                        // Both check-box types give the same immediate pass with no dialog and
                        // nothing stored, unlike the dialog passes, which also call
                        // modifyAgeGateNoUI(true).
                        DialogType.TYPE_CHECK_BOX_DEFAULT_SELECTED -> { // 勾选框选中弹窗
                            processCheckBoxType(callback)
                        }
                        DialogType.TYPE_CHECK_BOX_DEFAULT_NOT_SELECTED -> { // 勾选框未选中弹窗
                            processCheckBoxType(callback)
                        }
                        else -> {
                            // 其他类型默认回调成年并返回
                            AppLogger.d(TAG, "ageGateWithUI -> window type is not match any type dialog, windowType:$windowType")

                            callback?.onResult(true)
                        }
                    }
                }
            }

            override fun onFail(code: Int, message: String) {
                AppLogger.d(TAG, "ageGateWithUI -> onFail, code:$code, message:$message")

                // The error dialog's button runs judgeAgeGate again, so a repeated failure shows a
                // new error dialog each time.
                showNetworkErrorDialog(activity, callback, code, message)
            }
        })
    }

    /**
     * 处理勾选框弹窗类型，这两种类型都是直接判定成年
     */
    private fun processCheckBoxType(callback: IAgeGateCallback?) {
        AppLogger.d(TAG, "processCheckBoxType")

        callback?.onResult(true)
    }

    /**
     * 选择出生年弹窗逻辑
     */
    private fun showYearSelectDialog(
        activity: Activity?, currentTimestamp: Long, limitAge: Int, callback: IAgeGateCallback?
    ) {
        AppLogger.d(TAG, "showYearSelectDialog")

        activity ?: return
        // A selectedYear of 0 or below counts as no choice: the dialog closes with no callback and
        // nothing stored.
        DateSelectorDialog.create(activity) { dialog ->
            val selectedYear = (dialog as DateSelectorDialog).selectedYear
            if (selectedYear > 0) {
                // 用户做出了选择
                val currCalendar = Calendar.getInstance()
                // currentTimestamp is in seconds, so it is scaled to milliseconds for Calendar;
                // the year then comes from the default time zone.
                currCalendar.timeInMillis = currentTimestamp * 1000
                val currentYear = currCalendar.get(Calendar.YEAR)
                // Only years are compared. With limitAge 18 and a current year of N, any year up
                // to N − 18 passes, even if that birthday has not yet come this year, and N − 17
                // fails.
                val result = selectedYear <= currentYear - limitAge
                AppLogger.d(TAG, "showYearSelectDialog -> selectedYear:$selectedYear, currentYear:$currentYear, result:$result")

                if (result) {
                    AgeGateNoUiManager.modifyAgeGateNoUI(result)
                    callback?.onResult(result)
                } else {
                    // 不满足门禁，弹出不满足门禁弹窗
                    // 先获取是否有再次选择的可能性
                    val haveReEnterChance = AgeGateNoUiManager.ageGateHaveReEnterChance
                    // ageGateHaveReEnterChance is read once, so the dialog's retry offer and the
                    // storing decision below agree. Passing ::showYearSelectDialog lets the retry
                    // button reopen this same dialog.
                    showNotSatisfyAgeGateDialog(activity, limitAge, callback, haveReEnterChance, ::showYearSelectDialog)

                    // 如果没有再次选择的可能性，则更改年龄门禁无UI的结果
                    if (!haveReEnterChance) {
                        // False is stored only once no chance is left; while a chance remains
                        // nothing is written, so a later pass can still store true.
                        AgeGateNoUiManager.modifyAgeGateNoUI(result)
                    }
                }
            } else {
                // 用户未做出选择
                AppLogger.d(TAG, "showYearSelectDialog -> have not select year, selectedYear:$selectedYear")
            }

            // 无论是否选择，都关闭弹窗
            dialog.dismiss()
        }.show()
    }

    /**
     * 网络失败弹窗逻辑
     */
    private fun showNetworkErrorDialog(activity: Activity?, callback: IAgeGateCallback?, code: Int, message: String) {
        AppLogger.d(TAG, "showNetworkErrorDialog")

        activity ?: return
        val dialog = AgeGateNetworkErrorDialog.create(activity, NetworkErrorCallback(activity, callback))
        dialog.show()
    }

    /**
     * 确认是否满足门禁弹窗逻辑
     */
    private fun showAgeConfirmDialog(
        activity: Activity?, currentTimestamp: Long,
        limitAge: Int, callback: IAgeGateCallback?
    ) {
        AppLogger.d(TAG, "showAgeConfirmDialog, activity:$activity")

        activity ?: return
        val dialog = AgeConfirmDialog.create(activity, limitAge,
            AgeConfirmCallback(callback, activity, limitAge))
        dialog.show()
    }

    /**
     * 选择出生日期弹窗逻辑
     */
    private fun showDateSelectDialog(activity: Activity?, currentTimestamp: Long,
                                     limitAge: Int, callback: IAgeGateCallback?) {
        AppLogger.d(TAG, "showDateSelectDialog, activity:$activity")

        activity ?: return
        DateSelectDialog.create(activity) { dialog ->
            // 获取选择的日期
            val selectedTimestamp = (dialog as DateSelectDialog).getSelectedTimestamp() / 1000
            if (selectedTimestamp != 0L) { // 做出了选择 (a date before 1970 is negative)
                // 获取比较的时间戳
                val limitedTimestamp = getLimitedTimestamp(currentTimestamp * 1000, limitAge) / 1000
                // Both sides are in seconds: getLimitedTimestamp works in milliseconds and its
                // result is divided by 1000 like the selection. With limitAge 18, any birth
                // instant at or before the moment 18 calendar years before currentTimestamp
                // passes.
                val result = selectedTimestamp <= limitedTimestamp
                AppLogger.d(TAG, "showDateSelectDialog -> selectedTimestamp:$selectedTimestamp, limitedTimestamp:$limitedTimestamp, result:$result")

                if (result) {
                    AgeGateNoUiManager.modifyAgeGateNoUI(result)
                    callback?.onResult(result)
                } else {
                    // 不满足门禁，弹出不满足门禁弹窗
                    // 先获取是否有再次选择的可能性
                    val haveReEnterChance = AgeGateNoUiManager.ageGateHaveReEnterChance
                    // As in the year dialog, the chance is read once, and ::showDateSelectDialog
                    // makes the retry reopen the date dialog.
                    showNotSatisfyAgeGateDialog(activity, limitAge, callback, haveReEnterChance, ::showDateSelectDialog)

                    // 如果没有再次选择的可能性，则更改年龄门禁无UI的结果
                    if (!haveReEnterChance) {
                        AgeGateNoUiManager.modifyAgeGateNoUI(result)
                    }
                }
            } else {
                // 用户未做选择
                AppLogger.d(TAG, "showDateSelectDialog -> have not select time, selectedTimestamp:$selectedTimestamp")
            }

            // 无论是否选择，都关闭弹窗
            dialog.dismiss()
        }.show()
    }

    /**
     * 弹窗显示 提示不满足门禁弹窗
     */
    private fun showNotSatisfyAgeGateDialog(
        activity: Activity?, limitAge: Int, callback: IAgeGateCallback?,
        haveReEnterChance: Boolean = false, function: ((activity: Activity?, currentTimestamp: Long,
                                                        limitAge: Int, callback: IAgeGateCallback?) -> Unit)? = null
    ) {
        AppLogger.d(TAG, "showNotSatisfyAgeGateDialog")

        // Without an activity nothing is shown, and the analytics event below is not sent either.
        activity ?: return

        // NotSatisfyCallback holds the retry function, activity, limitAge and the original
        // callback, so the button can either reopen the failed dialog or report false.
        NotSatisfyAgeGateDialog.create(activity, limitAge, haveReEnterChance,
            NotSatisfyCallback(function, activity, limitAge, callback)).show()
        // The show event is sent for every not-satisfy dialog that is shown, including the
        // cooling-period one.
        AgeGateAnalytics.sendAgeGateShowNotSatisfyDialog()
    }

    /**
     * 获取限定的时间戳
     */
    private fun getLimitedTimestamp(
        timestamp: Long, years: Int
    ): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        // Only year, month and day are set, so the time of day stays. For example, 10:00 on day 15
        // of a month with years 18 gives 10:00 on day 15 of that month 18 years earlier. With the
        // default lenient Calendar, 29 February in a year without one rolls over to 1 March.
        calendar.set(
            calendar.get(Calendar.YEAR) - years,
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        return calendar.timeInMillis
    }

    /**
     * Try again after a failed judge: closes the error dialog and judges again.
     */
    private class NetworkErrorCallback(
        private val activity: Activity, private val callback: IAgeGateCallback?
    ) : (DialogInterface) -> Unit {
        override fun invoke(dialog: DialogInterface) {
            // The error dialog closes first; judgeAgeGate then restarts from the request without
            // checking the stored result again.
            dialog.dismiss()
            judgeAgeGate(activity, callback)
        }
    }

    /**
     * The answer of the age confirm dialog. Over the age passes and is stored; below the age is a
     * failed answer, handled as in the date and year dialogs.
     */
    private class AgeConfirmCallback(
        private val callback: IAgeGateCallback?, private val activity: Activity, private val limitAge: Int
    ) : (DialogInterface, Boolean) -> Unit {
        override fun invoke(dialog: DialogInterface, isAdult: Boolean) {
            dialog.dismiss()
            // A pass here stores true just as the date and year dialogs do; limitAge is kept only
            // to rebuild the not-satisfy dialog.
            if (isAdult) {
                AgeGateNoUiManager.modifyAgeGateNoUI(true)
                callback?.onResult(true)
            } else {
                val haveReEnterChance = AgeGateNoUiManager.ageGateHaveReEnterChance
                // Retry reopens the confirm dialog, and false is stored only when no chance
                // remains, matching the other two dialogs.
                showNotSatisfyAgeGateDialog(activity, limitAge, callback, haveReEnterChance, ::showAgeConfirmDialog)
                if (!haveReEnterChance) {
                    AgeGateNoUiManager.modifyAgeGateNoUI(false)
                }
            }
        }
    }

    /**
     * The button of the not-satisfy dialog: enter again through retry, at the server time of the
     * judge, or end the gate as failed.
     */
    private class NotSatisfyCallback(
        private val retry: ((Activity?, Long, Int, IAgeGateCallback?) -> Unit)?,
        private val activity: Activity, private val limitAge: Int, private val callback: IAgeGateCallback?
    ) : (DialogInterface, Boolean) -> Unit {
        override fun invoke(dialog: DialogInterface, isRetry: Boolean) {
            dialog.dismiss()
            // With a null retry, as on the cooling-period path, even a retry press ends with
            // false.
            if (isRetry && retry != null) {
                // The timestamp for the reopened dialog comes from
                // AgeGateNoUiManager.currentTimestamp, since this callback never receives the one
                // first passed in.
                retry.invoke(activity, AgeGateNoUiManager.currentTimestamp, limitAge, callback)
            } else {
                callback?.onResult(false)
            }
        }
    }

    /**
     * 弹窗样式常量
     */
    interface DialogType {
        companion object {
            /**
             * These are values of the judgment's windowType; only 1 to 5 have their own branch in
             * judgeAgeGate.
             */
            const val TYPE_NO_CONFIGURE = -1 // 未获取到配置数据
            const val TYPE_UNKNOWN = 0 // 未知类型
            const val TYPE_DATE_SELECT = 1 // 选择出生日期弹窗
            const val TYPE_AGE_CONFIRM = 2 // 确认是否满足门禁弹窗
            const val TYPE_YEAR_SELECT = 3 // 选择出生年弹窗
            const val TYPE_CHECK_BOX_DEFAULT_SELECTED = 4 // 勾选框选中弹窗
            const val TYPE_CHECK_BOX_DEFAULT_NOT_SELECTED = 5 // 勾选框未选中弹窗
        }
    }
}
