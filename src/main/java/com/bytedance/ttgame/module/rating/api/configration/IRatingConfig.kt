package com.bytedance.ttgame.module.rating.api.configration

import android.content.Context

/**
 * One rating request: which UI shows it, whether the server decides if it shows, and where
 * feedback goes.
 */
interface IRatingConfig {
    fun goToFeedback(context: Context, packageName: String)

    fun needShowDefaultDialog(): Boolean

    /** The texts of the SDK's dialog; read only when needShowDefaultDialog is true. */
    fun defaultUIConfig(): IRatingUIConfig

    fun serverJudge(): Boolean

    fun packageName(): String
}
