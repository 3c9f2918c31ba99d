package com.bytedance.ttgame.module.rating.api

import android.app.Activity
import com.bytedance.ttgame.framework.module.spi.IService
import com.bytedance.ttgame.module.rating.api.callback.ICustomRatingDialog
import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig

/**
 * The app-rating prompt: the SDK's own dialog, or the game's own UI, which the service asks to
 * show through the custom UI callback.
 */
interface IRatingService : IService {
    fun setCustomUICallback(callback: ICustomRatingDialog?)

    fun showRatingView(activity: Activity, config: IRatingConfig)
}
