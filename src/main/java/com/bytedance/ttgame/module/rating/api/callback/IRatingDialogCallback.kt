package com.bytedance.ttgame.module.rating.api.callback

/**
 * What the rating prompt reports to the service.
 */
interface IRatingDialogCallback {
    fun onDialogShow()

    fun onDialogDismiss()

    fun onPraiseBtnClick()

    fun onFeedbackBtnClick()
}
