package com.bytedance.ttgame.module.rating.api.callback

/**
 * Holds the callback of the rating prompt that the game's own UI shows; set before the game is
 * asked to show it.
 */
class CustomDialogManager private constructor() {
    var iPraiseDialogCallback: IRatingDialogCallback? = null

    companion object {
        private val INSTANCE = CustomDialogManager()

        fun getInstance(): CustomDialogManager = INSTANCE
    }
}
