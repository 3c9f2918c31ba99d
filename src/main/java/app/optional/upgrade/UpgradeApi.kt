/*
 * Sends one GET to the game server's upgrade-check endpoint with the channel, app key, version and
 * the app's package name. It maps the reply onto three callback outcomes: an error with a code and
 * message, no update, or success with the response data. One shared instance is reached through
 * getInstance, and each call builds a fresh Retrofit client.
 */
package app.optional.upgrade

import android.content.Context
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import core.base.ApiResponse
import core.base.ResponseCallback

/**
 * Asks the game server whether a newer version of this app is out. The result reaches the
 * callback on the main thread.
 */
class UpgradeApi private constructor() {

    interface CheckApi {
        @GET("gsdk/upgrade/check")
        fun checkUpgrade(
            @Query("channel") channel: String?,
            @Query("aid") appKey: String?,
            @Query("version") version: String?,
            @Query("package") packageName: String?
        ): Call<UpgradeCheckResponse>
    }

    fun checkUpgrade(
        context: Context?,
        channel: String?,
        appKey: String?,
        version: String?,
        callback: UpgradeCheckCallback
    ) {
        // !! throws if ModuleManager has no IRetrofitService, and a new Retrofit instance is built
        // for the server URL on every check.
        ModuleManager.getService(IRetrofitService::class.java)!!
            .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
            .create(CheckApi::class.java)
            .checkUpgrade(channel, appKey, version, context?.packageName)
            .enqueue(object : ResponseCallback<UpgradeCheckResponse> {
                override fun onResponse(
                    call: Call<UpgradeCheckResponse>,
                    response: ApiResponse<UpgradeCheckResponse>
                ) {
                    val body = response.body()
                    val data = body?.data
                    when {
                        // The cases are checked in order. No body is an HTTP-level failure,
                        // reported with the HTTP code and error body. A non-zero body code is a
                        // server error. Code 0 with no data means there is no update.
                        body == null -> callback.onCheckError(response.code(), response.errorBody() ?: "", 1)
                        body.code != 0 -> callback.onCheckError(body.code, body.message ?: "", 1)
                        data == null -> callback.onCheckNoUpdate()
                        else -> callback.onCheckSuccess(data)
                    }
                }

                override fun onFailure(call: Call<UpgradeCheckResponse>, t: Throwable) {
                    // -1 marks a failure with no HTTP response, such as no network, and the
                    // throwable's text is the message.
                    callback.onCheckError(-1, t.toString(), 1)
                }
            })
    }

    companion object {
        /**
         * Created eagerly; the class keeps no state between calls, so one instance serves every
         * caller.
         */
        private val INSTANCE = UpgradeApi()

        @JvmStatic
        fun getInstance(): UpgradeApi = INSTANCE
    }
}
