/*
 * Converts the channel's error codes into G Channel codes, using one table for auth login and
 * another for account switching, and logs each conversion. It also packs the four code and message
 * fields of an ErrorInfo into one JSON string. splitOriginErrorCodes unpacks such a string back
 * into an OriginErrorCodes. When unpacking fails, the fields keep CODE_SPLIT_FAIL and empty
 * messages.
 */
package g.channel.agegate

import org.json.JSONObject
import timber.log.Timber

/**
 * 渠道错误码到 G Channel 错误码的转换，以及原始错误码的组装与拆分
 */
object ErrorCodeManager {

    // 拆分原始错误码失败时使用的默认值
    const val CODE_SPLIT_FAIL = Integer.MIN_VALUE
    private const val TAG = "ErrorCodeManager"

    /**
     * 转化 渠道研发返回的错误码到 G Channel 错误码 在鉴权调用环境中使用
     */
    @JvmStatic
    fun getAuthLoginErrorGCode(thirdErrorCode: Int): Int {
        var converted: Int
        // Codes 1-11 and 13-17 map in sequence, so 3 gives -100173. Positive 12 is not listed and
        // falls through to -100199. Codes -12 to -15 and -1005 share -100198.
        when (thirdErrorCode) {
            1 -> converted = -100171
            2 -> converted = -100172
            3 -> converted = -100173
            4 -> converted = -100174
            5 -> converted = -100175
            6 -> converted = -100176
            7 -> converted = -100177
            8 -> converted = -100178
            9 -> converted = -100179
            10 -> converted = -100180
            11 -> converted = -100181
            -12, -13, -14, -15 -> converted =
                -100198

            13 -> converted = -100182
            14 -> converted = -100183
            15 -> converted = -100184
            16 -> converted = -100185
            17 -> converted = -100186
            -1011 -> converted = -100127
            1902 -> converted = -100113
            999 -> converted = -100187
            -1001, -1004 -> converted = -100103
            -1005 -> converted =
                -100198
            else -> converted = -100199
        }
        Timber.tag(TAG).d("getAuthLoginErrorGCode -> convert $thirdErrorCode to $converted")
        return converted
    }

    /**
     * 转化 渠道研发返回的错误码到 G Channel 错误码 在切换账号环境中使用
     */
    @JvmStatic
    fun getSwitchLoginErrorGCode(thirdErrorCode: Int): Int {
        var converted: Int
        // Same shape as the auth table but in a different range: 3 gives -100073 and 999 gives
        // -100087. -1011 gives -100099, the same as the fallback. -1001 and -1004 are not listed
        // here, so they also give -100099.
        when (thirdErrorCode) {
            1 -> converted = -100071
            2 -> converted = -100072
            3 -> converted = -100073
            4 -> converted = -100074
            5 -> converted = -100075
            6 -> converted = -100076
            7 -> converted = -100077
            8 -> converted = -100078
            9 -> converted = -100079
            10 -> converted = -100080
            11 -> converted = -100081
            -12, -13, -14, -15 -> converted =
                -100098

            13 -> converted = -100082
            14 -> converted = -100083
            15 -> converted = -100084
            16 -> converted = -100085
            17 -> converted = -100086
            999 -> converted = -100087
            -1011 -> converted = -100099
            -1005 -> converted =
                -100098

            else -> converted = -100099
        }
        Timber.tag(TAG).d("getSwitchLoginErrorGCode -> convert $thirdErrorCode to $converted")
        return converted
    }

    /**
     * 将原始错误码组装成 JSON 字符串
     */
    @JvmStatic
    fun combineOriginErrorCodes(errorInfo: ErrorInfo?): String {
        // A null ErrorInfo and a failed put both produce an empty string, so the result alone does
        // not show which case occurred.
        return errorInfo?.let {
            val errorObj = JSONObject()
            try {
                errorObj.put("error", it.error)
                errorObj.put("errorMsg", it.errorMsg)
                errorObj.put("detailErrorCode", it.mDetailErrorCode)
                errorObj.put("detailErrorMsg", it.mDetailErrorMsg)
                return errorObj.toString()
            } catch (e: Exception) {
                return ""
            }
        } ?: ""
    }

    /**
     * 将混合在一起的字符串拆包出来。校验失败返回的结果不能用。
     */
    @JvmStatic
    fun splitOriginErrorCodes(mix: String?): OriginErrorCodes {
        // Null, empty or unparseable input returns this object as it is, with CODE_SPLIT_FAIL
        // codes and empty messages.
        val originErrorCodes = OriginErrorCodes()
        if (mix.isNullOrEmpty()) {
            return originErrorCodes
        }
        try {
            // Invalid JSON throws here, before any field is set, so every default stays in place.
            val mixObj = JSONObject(mix)
            // A missing or non-numeric key falls back to CODE_SPLIT_FAIL. Comparing against it
            // tells the caller whether this field was recovered.
            originErrorCodes.error = mixObj.optInt("error", CODE_SPLIT_FAIL)
            originErrorCodes.errorMsg = mixObj.optString("errorMsg", "")
            originErrorCodes.detailErrorCode = mixObj.optInt("detailErrorCode", CODE_SPLIT_FAIL)
            originErrorCodes.detailErrorMsg = mixObj.optString("detailErrorMsg", "")
        } catch (e: Exception) {
        }
        return originErrorCodes
    }

    /**
     * Mutable holder filled by splitOriginErrorCodes. Each field starts at its failure default.
     */
    data class OriginErrorCodes(
        var error: Int = CODE_SPLIT_FAIL,
        var errorMsg: String = "",
        var detailErrorCode: Int = CODE_SPLIT_FAIL,
        var detailErrorMsg: String = "",
    )
}
