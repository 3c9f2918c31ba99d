/*
 * Fetches a crash-portrait configuration from the SDK settings service, caches it as a JSON string
 * in SharedPreferences, and later parses it into CrashPortrait objects. fetchGodzillaSettings
 * fills the cache from an asynchronous settings listener. crashPortraits re-reads and re-parses
 * that cache on every access, so it reflects the last stored fetch, or is empty before any fetch
 * has stored data. CrashCallbackImpl hands the parsed list to the crash reporter and forwards each
 * matched crash to GodzillaLogger.reportCrashHit.
 */
package app.main

import android.content.Context
import android.content.SharedPreferences
import app.main.CrashReporter.CrashReporterConfig
import app.main.GodzillaLogger.logDebug
import app.main.GodzillaLogger.logWarning
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import core.base.SettingsManager
import org.json.JSONObject
import timber.log.Timber

object CrashConfigHelper {
    private const val TAG = "ConfigFetcherHelper"
    private const val SETTINGS_KEY = "godzilla_crash_setting"
    private const val CRASH_SETTINGS_KEY = "key_godzilla_crash_settings"
    /**
     * Created on first use, so SdkCoreData must already hold an application context before the
     * first store or load.
     */
    private val prefs: SharedPreferences by lazy {
        SdkCoreData.getInstance().appContext.getSharedPreferences(
            "tt_game",
            Context.MODE_PRIVATE
        )
    }

    private fun storeSettings(settings: String?) {
        // apply() writes in the background, so a read right after this call sees the new value in
        // memory even before it reaches disk.
        prefs.edit().putString(CRASH_SETTINGS_KEY, settings).apply()
    }

    private fun loadSettings(): String? {
        return prefs.getString(CRASH_SETTINGS_KEY, "")
    }

    /**
     * 从Settings中拉取godzilla的配置信息
     */
    fun fetchGodzillaSettings() {
        logDebug(TAG, "fetchGodzillaSettings")
        // The listener runs when settings arrive; a null result returns early and leaves the
        // previously cached configuration untouched.
        SettingsManager.create(SdkCoreData.getInstance().appContext).initSdkSettings()
            .addSdkListener { settingsData ->
                if (settingsData == null) {
                    logDebug(
                        TAG,
                        "fetchGodzillaSettings -> requestSettings return result is null, settingsData:$settingsData"
                    )
                    return@addSdkListener
                }
                try {
                    val settings = settingsData.appSettings.optJSONObject(SETTINGS_KEY)
                    logDebug(TAG, "fetchGodzillaSettings -> fetched config : $settings")
                    // A settings payload without the key stores an empty string, which replaces
                    // any earlier configuration, so later reads yield no portraits.
                    storeSettings(if (settings != null) settings.toString() else "")
                } catch (e: Exception) {
                    Timber.tag(TAG)
                        .w("fetchGodzillaSettings -> error when fetch settings : ${e.localizedMessage}")
                }
            }
    }

    /**
     * 从本地缓存中拉取配置文件，并转化
     * @return 配置文件转化成的CrashPortrait list
     */
    val crashPortraits: List<CrashPortrait>
        get() {
            logDebug(TAG, "getCrashPortraits")
            val portraitList: MutableList<CrashPortrait> = ArrayList()
            try {
                // With nothing cached the stored value is an empty string, which JSONObject
                // rejects with an exception; the catch below turns that into an empty list.
                val portraits = JSONObject(loadSettings() ?: "").optJSONArray("portraits")
                if (portraits == null) return portraitList
                val len = portraits.length()
                for (i in 0 until len) {
                    // A non-object element makes optJSONObject return null, so the has() call
                    // below throws and the catch returns only the portraits added before it.
                    val portrait = portraits.optJSONObject(i)
                    val crashPortrait = CrashPortrait()
                    // Absent keys leave the CrashPortrait defaults; update_version and os_version
                    // are read with optInt, so non-numeric values become 0.
                    if (portrait.has("process_name")) {
                        crashPortrait.processName = portrait.optString("process_name")
                    }
                    if (portrait.has("class_name")) {
                        crashPortrait.className = portrait.optString("class_name")
                    }
                    if (portrait.has("method_name")) {
                        crashPortrait.methodName = portrait.optString("method_name")
                    }
                    if (portrait.has("thread_name")) {
                        crashPortrait.threadName = portrait.optString("thread_name")
                    }
                    if (portrait.has("app_version")) {
                        crashPortrait.appVersion = portrait.optString("app_version")
                    }
                    if (portrait.has("update_version")) {
                        crashPortrait.updateVersion = portrait.optInt("update_version")
                    }
                    if (portrait.has("message")) {
                        crashPortrait.message = portrait.optString("message")
                    }
                    if (portrait.has("throwable_class_name")) {
                        crashPortrait.throwableClassName = portrait.optString("throwable_class_name")
                    }
                    if (portrait.has("os_version")) {
                        crashPortrait.osVersion = portrait.optInt("os_version")
                    }
                    portraitList.add(crashPortrait)
                }
            } catch (e: Exception) {
                logWarning(
                    TAG,
                    "getCrashPortraits -> error when convert to crashPortrait : " + e.localizedMessage
                )
            }
            logDebug(TAG, "getCrashPortraits -> return portraits list : $portraitList")
            return portraitList
        }

    /**
     * Adapter that plugs this helper into CrashReporter: it supplies the cached portraits and
     * reports each crash that matched one.
     */
    class CrashCallbackImpl : CrashReporterConfig {

        override fun getCrashPortraits(): List<CrashPortrait> {
            return CrashConfigHelper.crashPortraits
        }

        override fun onCrashCatchSucceed(crashPortrait: CrashPortrait?) {
            logDebug(
                TAG,
                "onCrashCatchSucceed -> crash portrait : $crashPortrait"
            )
            GodzillaLogger.reportCrashHit(crashPortrait)
        }

        /**
         * The version reported here is a fixed string, and getVersionCode below is a fixed -1;
         * neither is read from the package.
         */
        override fun getAppVersion(): String {
            isCnFlavor()
            return "2.10.0"
        }

        override fun getVersionCode(): Int {
            return -1
        }
    }
}
