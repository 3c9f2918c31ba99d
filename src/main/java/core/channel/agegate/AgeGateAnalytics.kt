package core.channel.agegate

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import org.json.JSONObject

/** AppLog events of the age gate and of failed logins. */
object AgeGateAnalytics {
    private const val AGE_GATE_NOT_SATISFY_SHOW = "age_gate_not_satisfy_show"
    private const val LOGIN_FAIL = "gsdk_login_fail"

    @JvmStatic
    fun sendAgeGateShowNotSatisfyDialog() {
        SdkCoreData.getInstance().sendLog(AGE_GATE_NOT_SATISFY_SHOW, JSONObject())
    }

    @JvmStatic
    fun sendLoginFail(
        loginWay: String?, userType: String?, errorCode: Int, errorMsg: String?,
        detailErrorMsg: String?, extra: JSONObject?, from: String?
    ) {
        val params = extra ?: JSONObject()
        params.put("login_way", loginWay)
        params.put("user_type", userType)
        params.put("error_code", errorCode)
        params.put("error_msg", errorMsg)
        params.put("detail_error_msg", detailErrorMsg)
        params.put("from", from)
        SdkCoreData.getInstance().sendLog(LOGIN_FAIL, params)
    }
}
