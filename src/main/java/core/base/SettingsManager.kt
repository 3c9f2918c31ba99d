/*
 * Sets up and reads two separate settings channels, SDK and APP, each held by a manager fetched by
 * name. A caller builds the object with create(), calls a channel's init method with optional
 * extra request parameters, and then adds a listener, which registers a one-shot callback and asks
 * for an update. The getters read the channel's current stored value as JSON. All methods for one
 * channel go through the same named manager.
 */
package core.base

import android.content.Context
import com.bytedance.news.common.settings.IndividualManager
import com.bytedance.news.common.settings.LazyConfig
import com.bytedance.news.common.settings.SettingsConfig
import com.bytedance.news.common.settings.api.SettingsData
import com.bytedance.ttgame.framework.module.settings.APPSettings
import com.bytedance.ttgame.framework.module.settings.SDKSettings
import com.bytedance.ttgame.framework.module.settings.SDKSettingsRequestServiceImpl
import org.json.JSONObject

class SettingsManager private constructor(private val context: Context) {

    /**
     * These names must match the ones hard-coded in SdkSettingsListener and AppSettingsListener,
     * or those listeners would unregister from a different manager.
     */
    private val sdkManagerName = "gsdk_settings_SDK"
    private val appManagerName = "gsdk_settings_APP"

    companion object {
        fun create(ctx: Context): SettingsManager = SettingsManager(ctx)
    }

    fun initSdkSettings(map: Map<String, Any?>? = null): SettingsManager {
        // The lazy config captures this same object, so custom params set after init() below still
        // reach the request service it builds with.
        val requestService = SDKSettingsRequestServiceImpl(SettingsType.SDK)
        IndividualManager.obtainManager(sdkManagerName).init(object: LazyConfig {
            override fun create(): SettingsConfig? {
                return SettingsConfig.Builder()
                    .context(context)
                    .requestService(requestService)
                    .build()
            }

        })
        if (map != null && !map.isEmpty()) {
            // The params are copied into a HashMap, so any Map implementation is taken. A null or
            // empty map leaves the params unset.
            requestService.setCustomParams(HashMap(map))
        }
        return this;
    }

    fun initAppSettings(map: Map<String, Any?>? = null): SettingsManager {
        val requestService = SDKSettingsRequestServiceImpl(SettingsType.APP)
        IndividualManager.obtainManager(appManagerName).init(object: LazyConfig {
            override fun create(): SettingsConfig? {
                return SettingsConfig.Builder()
                    .context(context)
                    .requestService(requestService)
                    .build()
            }
        })

        if (map != null && !map.isEmpty()) {
            requestService.setCustomParams(HashMap(map))
        }

        return this;
    }

    fun addSdkListener(function: ((SettingsData?) -> Unit)? = null) {
        // Each call registers its own one-shot listener instance and then asks for another
        // settings update.
        IndividualManager.obtainManager(sdkManagerName).registerListener(SdkSettingsListener(function), true)
        IndividualManager.obtainManager(sdkManagerName).updateSettings(true)
    }

    fun addAppListener(function: ((SettingsData?) -> Unit)? = null) {
        IndividualManager.obtainManager(appManagerName).registerListener(AppSettingsListener(function), true)
        IndividualManager.obtainManager(appManagerName).updateSettings(true)
    }

    /**
     * Parses the stored APP settings string as JSON. A null or empty value gives an empty
     * JSONObject, and a string that is not JSON makes JSONObject throw JSONException.
     */
    fun getAppSettings(): JSONObject {

        val config =
            IndividualManager.obtainManager(appManagerName).obtain(APPSettings::class.java) as APPSettings
        config.value?.let {
            if (it.isNotEmpty()) {
                return JSONObject(it)
            }
        }
        return JSONObject()
    }

    /**
     * Works like getAppSettings, but reads SDKSettings from the SDK manager.
     */
    fun getSdkSettings(): JSONObject {

        val config =
            IndividualManager.obtainManager(sdkManagerName).obtain(SDKSettings::class.java) as SDKSettings
        config.value?.let {
            if (it.isNotEmpty()) {
                return JSONObject(it)
            }
        }
        return JSONObject()
    }

}
