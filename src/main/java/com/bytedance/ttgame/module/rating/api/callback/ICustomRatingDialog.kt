package com.bytedance.ttgame.module.rating.api.callback

/**
 * The game's own rating UI. When asked to show, it reports its events through
 * CustomDialogManager's IRatingDialogCallback.
 */
interface ICustomRatingDialog {
    fun onCustomRatingShow()
}
