package com.bytedance.ttgame.module.rating.api.configration

/**
 * The texts of the SDK's rating dialog.
 */
abstract class IRatingUIConfig {
    abstract fun getMainTitleString(): String

    abstract fun getSecondTitleString(): String

    abstract fun getPositiveBtnText(): String

    abstract fun getNegativeBtnText(): String
}
