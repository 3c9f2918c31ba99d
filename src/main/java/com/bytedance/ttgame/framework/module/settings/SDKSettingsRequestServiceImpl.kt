/*
 * Fetches one settings type from the game server synchronously on the calling thread. request
 * builds a new Retrofit for the server URL each time and sends the type's value plus the custom
 * params as query parameters. It fills the library's Response only when the body reports success
 * with a "settings" object; otherwise success stays false and no data is set.
 */
package com.bytedance.ttgame.framework.module.settings

import com.bytedance.news.common.settings.api.RequestService
import com.bytedance.news.common.settings.api.Response
import com.bytedance.news.common.settings.api.SettingsData
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.bytedance.retrofit2.http.QueryMap
import com.bytedance.ttgame.base.BaseResponse
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import com.google.gson.JsonObject
import core.base.SettingsType
import org.json.JSONObject
import timber.log.Timber

/**
 * The settings library's request for one kind of settings: asks the game server for them, with the
 * custom params, and hands back its "settings" object.
 */
class SDKSettingsRequestServiceImpl(private val type: SettingsType) : RequestService {

    /**
     * setCustomParams replaces this map rather than merging into it, and it keeps the caller's map
     * object, so the caller's later changes reach the next request.
     */
    private var customParams: HashMap<String, Any?> = HashMap()

    fun setCustomParams(params: HashMap<String, Any?>) {
        customParams = params
    }

    override fun request(): Response {
        val response = Response()
        try {
            // The !! throws when no IRetrofitService is registered; the catch turns that, like
            // network and parse failures, into an unsuccessful response.
            val api = ModuleManager.getService(IRetrofitService::class.java)!!
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(SettingsApi::class.java)
            val body = api.getSettings(type.value, customParams).execute().body()
            val settings = body?.data?.settings
            if (body != null && body.isSuccess && settings != null) {
                // SettingsData takes an org.json object, so the Gson object crosses over as text.
                response.settingsData = SettingsData(JSONObject(settings.toString()), null)
                response.success = true
            }
        } catch (e: Exception) {
            Timber.tag("Settings").w(e, "settings request failed: %s", type)
        }
        return response
    }

    interface SettingsApi {
        @GET("gsdk/settings")
        fun getSettings(@Query("settings_type") type: Int, @QueryMap params: Map<String, Any?>): Call<SettingsResponse>
    }

    class SettingsResponse : BaseResponse() {
        var data: Data? = null

        class Data {
            var settings: JsonObject? = null
        }
    }
}
