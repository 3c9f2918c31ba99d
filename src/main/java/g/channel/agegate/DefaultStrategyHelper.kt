/*
 * Supplies the age gate's default values: a window type code and an age limit chosen by country,
 * and a fixed cooldown in seconds. Both country lookups get a country code from the location
 * service, which ModuleManager resolves lazily once. They fall back to the default Locale's
 * country when that code is null or empty, then look it up in a fixed table, and a miss yields -1.
 * Every result is logged.
 */
package g.channel.agegate

import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.loccom.api.ILocationCommonService
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData

import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.Lazy

class DefaultStrategyHelper {

    companion object {
        private const val tag = "DefaultStrategyHelper"
        /**
         * Both lookups return this when the country code is not a key in their table.
         */
        private const val noSelectionValue = -1                       // 无默认选择的值
        /**
         * Resolved on first use only. If the service is null, getLocationInfo is skipped and the
         * Locale country is used instead.
         */
        private val locationService: Lazy<ILocationCommonService?> =
            lazy { ModuleManager.getService(ILocationCommonService::class.java) }

        /**
         * 24 hours converted to seconds gives 86400.
         */
        private var gateCdSeconds = TimeUnit.HOURS.toSeconds(24).toInt()

        /**
         * Values are returned as stored. Keys are uppercase two-letter country codes and matching
         * is exact, so an empty Locale country, or any code not listed, yields -1.
         */
        private val windowTypeStrategies = HashMap<String, Int>().apply {
            put("US", 1)
            put("KR", 2)
            put("RU", 2)
            put("AT", 2)
            put("BE", 2)
            put("BG", 2)
            put("CY", 2)
            put("HR", 2)
            put("CZ", 2)
            put("DK", 2)
            put("EE", 2)
            put("FI", 2)
            put("FR", 2)
            put("DE", 2)
            put("GR", 2)
            put("HU", 2)
            put("IE", 2)
            put("IT", 2)
            put("LV", 2)
            put("LT", 2)
            put("LU", 2)
            put("MT", 2)
            put("NL", 2)
            put("PL", 2)
            put("PT", 2)
            put("RO", 2)
            put("SK", 2)
            put("SI", 2)
            put("ES", 2)
            put("SE", 2)
            put("GB", 2)
            put("CH", 2)
            put("ID", 2)
            put("TH", 2)
            put("VN", 2)
            put("BR", 3)
            put("CO", 3)
            put("IL", 5)
            put("IN", 5)
            put("TR", 5)
            put("AU", 5)
            put("CA", 5)
            put("BH", 5)
            put("QA", 5)
            put("AE", 5)
            put("EG", 5)
            put("MU", 5)
            put("AO", 5)
            put("ML", 5)
            put("ZA", 5)
            put("GA", 5)
            put("GH", 5)
            put("SN", 5)
            put("CI", 5)
            put("BF", 5)
            put("BJ", 5)
            put("LS", 5)
            put("RW", 5)
            put("SC", 5)
            put("MG", 5)
            put("KM", 5)
            put("SA", 5)
            put("KE", 5)
            put("NG", 5)
        }

        /**
         * Holds the same set of country codes as windowTypeStrategies, but with per-country age
         * limits; for example "DE" maps to 16 while most other EU entries map to 13.
         */
        private val ageLimitStrategies = HashMap<String, Int>().apply {
            put("US", 13)
            put("BR", 18)
            put("CO", 18)
            put("KR", 14)
            put("RU", 14)
            put("AT", 13)
            put("BE", 13)
            put("BG", 13)
            put("CY", 13)
            put("HR", 13)
            put("CZ", 13)
            put("DK", 13)
            put("EE", 13)
            put("FI", 13)
            put("FR", 13)
            put("GR", 13)
            put("HU", 13)
            put("IE", 13)
            put("IT", 13)
            put("LV", 13)
            put("LT", 13)
            put("LU", 13)
            put("MT", 13)
            put("NL", 13)
            put("PL", 13)
            put("PT", 13)
            put("RO", 13)
            put("SK", 13)
            put("SI", 13)
            put("ES", 13)
            put("SE", 13)
            put("GB", 13)
            put("CH", 13)
            put("ID", 18)
            put("TH", 16)
            put("VN", 16)
            put("DE", 16)
            put("IL", 18)
            put("IN", 18)
            put("TR", 16)
            put("EG", 16)
            put("MU", 16)
            put("AO", 16)
            put("ML", 16)
            put("ZA", 16)
            put("GA", 16)
            put("GH", 16)
            put("SN", 16)
            put("CI", 16)
            put("BF", 16)
            put("BJ", 16)
            put("LS", 16)
            put("RW", 16)
            put("SC", 16)
            put("MG", 16)
            put("KM", 16)
            put("KE", 16)
            put("NG", 16)
            put("AU", 16)
            put("CA", 13)
            put("BH", 16)
            put("QA", 16)
            put("AE", 16)
            put("SA", 16)
        }

        // 年龄选择弹窗默认选中逻辑
        fun windowTypeDefaultStrategy(): Int {
            // The location is queried on every call and not cached, so this value and
            // ageLimitDefaultStrategy's can come from different readings.
            val location = getLocationService()?.getLocationInfo(SdkCoreData.getInstance().appContext)
            // isNullOrEmpty also covers a null location. For example, with no location and a
            // default locale of en_US, the code is "US" and the result is 1.
            val countryCode = if (location?.countryCode.isNullOrEmpty()) {
                Locale.getDefault().country
            } else {
                location?.countryCode
            }
            // let here just runs the block as the fallback for a missing key.
            val default = windowTypeStrategies[countryCode] ?: let {
                AppLogger.d(tag, "windowTypeDefaultStrategy -> not hit local strategy, return default value : TYPE_CHECK_BOX_DEFAULT_NOT_SELECTED")
                noSelectionValue
            }
            AppLogger.d(tag, "windowTypeDefaultStrategy -> location:$location, countryCode:$countryCode, return value:$default")
            return default
        }

        // 年龄确认弹窗默认年龄逻辑
        fun ageLimitDefaultStrategy(): Int {
            val location = getLocationService()?.getLocationInfo(SdkCoreData.getInstance().appContext)
            val countryCode = if (location?.countryCode.isNullOrEmpty()) {
                Locale.getDefault().country
            } else {
                location?.countryCode
            }
            // For example, "BR" gives 18, while "JP" is not a key and gives -1.
            val default = ageLimitStrategies[countryCode] ?: let {
                AppLogger.d(tag, "ageLimitDefaultStrategy -> not hit local strategy, return default value : $noSelectionValue")
                noSelectionValue
            }
            AppLogger.d(tag, "ageLimitDefaultStrategy -> location:$location, countryCode:$countryCode, return value:$default")
            return default
        }

        // 年龄卡点冷却时间默认值（秒）
        fun gateCDDefaultStrategy(): Int {
            // Unlike the other defaults, this one does not depend on location.
            val default = gateCdSeconds
            AppLogger.d(tag, "gateCDDefaultStrategy -> return value:$default")
            return default
        }

        private fun getLocationService(): ILocationCommonService? {
            return locationService.value
        }
    }
}
