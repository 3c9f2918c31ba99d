/*
 * Decides whether and how the rating prompt appears. showRatingView either posts show to the UI
 * thread or, when serverJudge is set, asks the judge endpoint with the package name and calls show
 * only on a positive answer. show makes one RatingDialogCallback per prompt. It either stores that
 * callback in CustomDialogManager for the game's own UI, or wires it to the buttons and listeners
 * of an AlertDialog built from the config's texts. Unless setCustomUICallback was given a non-null
 * callback first, a custom-UI request displays nothing.
 */
package com.bytedance.ttgame.module.rating

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.rating.api.IRatingService
import com.bytedance.ttgame.module.rating.api.callback.CustomDialogManager
import com.bytedance.ttgame.module.rating.api.callback.ICustomRatingDialog
import com.bytedance.ttgame.module.rating.api.callback.IRatingDialogCallback
import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import core.base.ApiResponse
import core.base.ModuleLogger
import core.base.ResponseCallback

/**
 * Shows the rating prompt: the SDK's dialog with the game's texts, or the game's own UI through
 * the custom UI callback. A praise opens the app's store page; a feedback goes to the config.
 * With serverJudge, the game server decides first whether the prompt shows.
 */
class RatingService : IRatingService {

    /**
     * The path is resolved against GSDK_SERVER_URL, and the package query carries
     * config.packageName().
     */
    interface JudgeApi {
        @GET("gsdk/rating/judge")
        fun judge(@Query("package") packageName: String?): Call<JudgeResponse>
    }

    /**
     * The judge's answer: the prompt goes ahead only when code is 0 and show is true.
     */
    class JudgeResponse(val code: Int = 0, val show: Boolean = false)

    /**
     * Kept across calls; when null, a custom-UI request only stores the callback in
     * CustomDialogManager.
     */
    private var customUICallback: ICustomRatingDialog? = null

    override fun setCustomUICallback(callback: ICustomRatingDialog?) {
        customUICallback = callback
    }

    /**
     * Returns at once in both branches; with serverJudge the prompt may appear later, from the
     * response callback.
     */
    override fun showRatingView(activity: Activity, config: IRatingConfig) {
        if (!config.serverJudge()) {
            activity.runOnUiThread { show(activity, config) }
            return
        }
        // A new Retrofit instance is created for every judged request.
        ModuleManager.getService(IRetrofitService::class.java)!!
            .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
            .create(JudgeApi::class.java)
            .judge(config.packageName())
            .enqueue(object : ResponseCallback<JudgeResponse> {
                override fun onResponse(call: Call<JudgeResponse>, response: ApiResponse<JudgeResponse>) {
                    val body = response.body()
                    LOGGER.info("server_judge", "code = ${body?.code}, show = ${body?.show}")
                    // A null body, a nonzero code or show false all drop the prompt with only the
                    // log line above; for example, code 0 with show false logs "code = 0, show =
                    // false" and nothing appears.
                    if (body != null && body.code == 0 && body.show) {
                        show(activity, config)
                    }
                }

                override fun onFailure(call: Call<JudgeResponse>, t: Throwable) {
                    // A network failure is only logged, and the prompt is not shown as a fallback.
                    LOGGER.warn("server_judge", t.toString())
                }
            })
    }

    private fun show(activity: Activity, config: IRatingConfig) {
        // Skips a prompt that arrives after the Activity began finishing, as can happen after the
        // server round trip.
        if (activity.isFinishing) return
        val callback = RatingDialogCallback(activity, config)
        if (!config.needShowDefaultDialog()) {
            // Stored before the game is asked to show, because the game's UI reports its clicks
            // through this callback; it replaces any earlier prompt's callback.
            CustomDialogManager.getInstance().iPraiseDialogCallback = callback
            customUICallback?.onCustomRatingShow()
            return
        }
        // Reached only when needShowDefaultDialog is true, the only case in which defaultUIConfig
        // is read.
        val ui = config.defaultUIConfig()
        // Positive means praise and negative means feedback; the show listener is set on the
        // created dialog because AlertDialog.Builder offers none.
        AlertDialog.Builder(activity)
            .setTitle(ui.getMainTitleString())
            .setMessage(ui.getSecondTitleString())
            .setPositiveButton(ui.getPositiveBtnText()) { _, _ -> callback.onPraiseBtnClick() }
            .setNegativeButton(ui.getNegativeBtnText()) { _, _ -> callback.onFeedbackBtnClick() }
            .setOnDismissListener { callback.onDialogDismiss() }
            .create()
            .apply { setOnShowListener { callback.onDialogShow() } }
            .show()
    }

    /**
     * The same type serves both the SDK dialog and the game's own UI, so both paths log and act
     * alike.
     */
    private class RatingDialogCallback(
        private val activity: Activity,
        private val config: IRatingConfig
    ) : IRatingDialogCallback {
        override fun onDialogShow() {
            LOGGER.info("dialog_show", "rating prompt shown")
        }

        override fun onDialogDismiss() {
            LOGGER.info("dialog_dismiss", "rating prompt closed")
        }

        override fun onPraiseBtnClick() {
            LOGGER.info("click_praise", "open the store page")
            try {
                // For example, package com.example.game opens the details page ending
                // "id=com.example.game" in the Play Store app only; if that app is missing, the
                // exception is logged and nothing else happens.
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(GOOGLE_APP_DETAIL_PREFIX + config.packageName()))
                        .setPackage(GOOGLE_PLAY_PACKAGE)
                )
            } catch (e: Exception) {
                LOGGER.warn("click_praise", e.toString())
            }
        }

        override fun onFeedbackBtnClick() {
            LOGGER.info("click_feedback", "go to feedback")
            // What feedback does is left entirely to the config.
            config.goToFeedback(activity, config.packageName())
        }
    }

    companion object {
        private val LOGGER = ModuleLogger("gsdk_rating_service")
        private const val GOOGLE_APP_DETAIL_PREFIX = "https://play.google.com/store/apps/details?id="
        private const val GOOGLE_PLAY_PACKAGE = "com.android.vending"
    }
}
