package app.base

import org.json.JSONObject

/**
 * The answer of a bridge method, sent to the page as `{"code": .., "msg": .., "data": {..}}`.
 * Codes: 1 success, 0 error, -1 failed, -2 denied, -3 blocked.
 */
class BridgeResult private constructor(val code: Int, val message: String?, val data: JSONObject?) {

    fun toJSONObject(): JSONObject {
        return JSONObject()
            .put("code", code)
            .put("msg", message ?: "")
            .put("data", data ?: JSONObject())
    }

    override fun toString() = toJSONObject().toString()

    companion object {
        const val CODE_SUCCESS = 1
        const val CODE_ERROR = 0
        const val CODE_FAILED = -1
        const val CODE_DENIED = -2
        const val CODE_BLOCKED = -3

        fun createSuccessResult(data: JSONObject?, message: String?) = BridgeResult(CODE_SUCCESS, message, data)

        fun createErrorResult(message: String?, data: JSONObject?) = BridgeResult(CODE_ERROR, message, data)

        fun createFailedResult(message: String?, data: JSONObject?) = BridgeResult(CODE_FAILED, message, data)

        fun createDeniedResult(message: String?, data: JSONObject?) = BridgeResult(CODE_DENIED, message, data)

        fun createBlockedResult(message: String?, data: JSONObject?) = BridgeResult(CODE_BLOCKED, message, data)

        fun success(data: JSONObject?, message: String?) = createSuccessResult(data, message)

        fun error(message: String?, data: JSONObject?) = createErrorResult(message, data)

        /** The answer of a protected method to a page outside the domain whitelist. */
        fun noPrivilege() = createFailedResult("noPrivilege", JSONObject())
    }
}
