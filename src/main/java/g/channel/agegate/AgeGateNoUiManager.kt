package g.channel.agegate

import com.bytedance.retrofit2.Call
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.sdk.module.account.AccountApi
import com.bytedance.ttgame.sdk.module.account.api.AgeGateResponse
import com.bytedance.ttgame.sdk.module.account.api.IAccountAgeGateCallback
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import core.base.ApiResponse
import core.base.ResponseCallback
import core.base.SpHelper

/**
 * The age gate without UI. The gate (window type, age limit, cooling seconds) is the one the
 * account server gives; when the app has none there, DefaultStrategyHelper gives the country's
 * defaults. A pass is kept, so later gates pass at once; a final fail starts the cooling period,
 * in which the gate fails without asking again.
 */
object AgeGateNoUiManager {
    private const val TAG = "AgeGateNoUiManager"
    private const val KEY_PASSED = "age_gate_passed"
    private const val KEY_FAIL_TIME = "age_gate_fail_time"
    private const val ERROR_NETWORK = -3000

    /** How many failed answers in one gate may be entered again. */
    private const val RE_ENTER_TIMES = 1

    @Volatile
    private var failTimes = 0

    /** The server time (seconds) of the last judge, at which a player enters the gate again. */
    var currentTimestamp = 0L
        private set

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

    /**
     * Asks the account server for the gate and answers on the main thread, where dialogs open. A
     * failed request answers onFail: -3000 without a reply, else the server's code.
     */
    fun judgeAgeGateNoUI(callback: IAccountAgeGateCallback) {
        failTimes = 0
        ModuleManager.getService(IRetrofitService::class.java)!!.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
            .create(AccountApi::class.java).ageGate().enqueue(object : ResponseCallback<AgeGateResponse> {
                override fun onResponse(call: Call<AgeGateResponse>, response: ApiResponse<AgeGateResponse>) {
                    val reply = response.body()
                    if (reply == null || !reply.isSuccess) {
                        callback.onFail(reply?.code ?: ERROR_NETWORK, reply?.message ?: "network error")
                        return
                    }
                    val gate = reply.data
                    val windowType = gate?.windowType ?: DefaultStrategyHelper.windowTypeDefaultStrategy()
                    val limitAge = gate?.limitAge ?: DefaultStrategyHelper.ageLimitDefaultStrategy()
                    val gateCd = gate?.gateCd ?: DefaultStrategyHelper.gateCDDefaultStrategy()
                    currentTimestamp = gate?.currentTimestamp ?: nowSeconds()
                    val failTime = SpHelper.getString(KEY_FAIL_TIME, SdkCoreData.getInstance().appContext)?.toLongOrNull()
                    val isInCoolingPeriod = failTime != null && currentTimestamp - failTime < gateCd
                    AppLogger.d(TAG, "judgeAgeGateNoUI -> server gate:${gate != null}, windowType:$windowType, limitAge:$limitAge, gateCd:$gateCd, failTime:$failTime")
                    callback.onSuccess(currentTimestamp, windowType, limitAge, isInCoolingPeriod)
                }

                override fun onFailure(call: Call<AgeGateResponse>, t: Throwable) {
                    AppLogger.d(TAG, "judgeAgeGateNoUI -> failed: $t")
                    callback.onFail(ERROR_NETWORK, "network error")
                }
            })
    }

    private fun nowSeconds(): Long = System.currentTimeMillis() / 1000
}
