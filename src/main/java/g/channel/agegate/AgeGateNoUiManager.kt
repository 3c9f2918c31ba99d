package g.channel.agegate

import com.bytedance.ttgame.framework.module.network.AppExecutors
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.database.api.IDatabaseService
import com.bytedance.ttgame.sdk.module.account.api.IAccountAgeGateCallback
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import core.base.SpHelper

/**
 * The age gate without UI. The gate (window type, age limit, cooling seconds) is the one in the
 * cached cloud config (gate_type, age_limit, gate_cd); before any config is cached,
 * DefaultStrategyHelper gives the country's defaults. A pass is kept, so later gates pass at once;
 * a final fail starts the cooling period, in which the gate fails without asking again.
 */
object AgeGateNoUiManager {
    private const val TAG = "AgeGateNoUiManager"
    private const val KEY_PASSED = "age_gate_passed"
    private const val KEY_FAIL_TIME = "age_gate_fail_time"
    private const val ERROR_JUDGE = -1

    /** How many failed answers in one gate may be entered again. */
    private const val RE_ENTER_TIMES = 1

    @Volatile
    private var failTimes = 0

    /** Read once for each failed answer: true while the user may still enter again. */
    val ageGateHaveReEnterChance: Boolean
        get() = failTimes++ < RE_ENTER_TIMES

    fun queryAgeGateNoUI(): Boolean {
        return SpHelper.getBoolean(KEY_PASSED, SdkCoreData.getInstance().appContext, false)
    }

    fun modifyAgeGateNoUI(result: Boolean) {
        val context = SdkCoreData.getInstance().appContext
        SpHelper.putBoolean(KEY_PASSED, result, context)
        SpHelper.putString(KEY_FAIL_TIME, if (result) "" else nowSeconds().toString(), context)
    }

    /** Reads the gate off the main thread and answers on the main thread, where dialogs open. */
    fun judgeAgeGateNoUI(callback: IAccountAgeGateCallback) {
        failTimes = 0
        AppExecutors.getInstance().networkIO().execute {
            try {
                val cloud = ModuleManager.getService(IDatabaseService::class.java)!!.requestCloudDao().getLastWithThread()
                val windowType = cloud?.gateType ?: DefaultStrategyHelper.windowTypeDefaultStrategy()
                val limitAge = cloud?.ageLimit ?: DefaultStrategyHelper.ageLimitDefaultStrategy()
                val gateCd = cloud?.gateCD ?: DefaultStrategyHelper.gateCDDefaultStrategy()
                val now = nowSeconds()
                val failTime = SpHelper.getString(KEY_FAIL_TIME, SdkCoreData.getInstance().appContext)?.toLongOrNull()
                val isInCoolingPeriod = failTime != null && now - failTime < gateCd
                AppLogger.d(TAG, "judgeAgeGateNoUI -> cloud:${cloud != null}, windowType:$windowType, limitAge:$limitAge, gateCd:$gateCd, failTime:$failTime")
                AppExecutors.getInstance().mainThread().execute {
                    callback.onSuccess(now, windowType, limitAge, isInCoolingPeriod)
                }
            } catch (e: Exception) {
                AppLogger.d(TAG, "judgeAgeGateNoUI -> failed: $e")
                AppExecutors.getInstance().mainThread().execute {
                    callback.onFail(ERROR_JUDGE, e.toString())
                }
            }
        }
    }

    private fun nowSeconds(): Long = System.currentTimeMillis() / 1000
}
