/*
 * Keeps one loading dialog that all callers share, and offers small helpers for account results.
 * showDialog and dissmissDialog both post to the activity's UI thread and work on the same
 * volatile dialog field. showDialog makes a new dialog only when the activity asking differs from
 * the stored owner. decodeFromJson turns a JSON string into a map of its top-level entries.
 * invertToPeerNetworkInfo copies a user info result into a peer network result.
 * isEnvironmentChanged compares the BOE and sandbox flags in the config with the ones last saved
 * in shared preferences.
 */
package com.bytedance.ttgame.channel.utils

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.bytedance.ttgame.account.R
import com.bytedance.ttgame.channel.account.dialog.LoadingDialog
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult
import com.bytedance.ttgame.rocketapi.account.UserInfoResult
import org.json.JSONObject
import timber.log.Timber

class AccountUtil {
    companion object PeerNetworkUserInfoManager {

        /**
         * Volatile so that a thread calling showDialog or dissmissDialog sees the latest dialog,
         * even though only the posted UI runnables assign it.
         */
        @Volatile
        private var mProgressDialog: LoadingDialog? = null

        @JvmStatic
        fun dissmissDialog(activity: Activity?) {
            // The activity is checked here and again inside the runnable, because it can start
            // finishing between posting and running.
            if (activity != null && !activity.isFinishing) {
                activity.runOnUiThread {
                    try {
                        // Dismisses the stored dialog whatever its owner activity is; any
                        // exception is only logged, so callers never see it.
                        if (!activity.isFinishing && mProgressDialog != null && mProgressDialog!!.isShowing()) {
                            mProgressDialog!!.dismiss()
                        }
                    } catch (e: java.lang.Exception) {
                        Timber.tag("gsdk").e(e)
                    }
                }
            }
        }

        @JvmStatic
        fun showDialog(activity: Activity?) {
            if (activity != null && !activity.isFinishing) {
                activity.runOnUiThread(Runnable {
                    // The first call from an activity creates the dialog with it, and later calls
                    // from it reuse it. Cancelable means the back key can close it.
                    if (mProgressDialog == null || mProgressDialog!!.ownerActivity !== activity) {
                        val dialog = LoadingDialog(activity, R.style.loading_material_dialog_style)
                        dialog.setOwnerActivity(activity)
                        dialog.setCancelable(true)
                        mProgressDialog = dialog
                    }
                    // Applied on every call, including when an existing dialog is reused.
                    mProgressDialog!!.setCanceledOnTouchOutside(true)
                    // Repeated calls while the dialog is visible do nothing, so each activity
                    // shows at most one dialog.
                    if (!mProgressDialog!!.isShowing && !activity.isFinishing) {
                        try {
                            mProgressDialog!!.show()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                })
            }
        }

        /**
         * Returns null for a null or empty string, and for text that fails to parse, because the
         * exception is caught. Only top-level keys are read, so in {"a":1,"b":{"c":2}} the value
         * of b stays a JSONObject, and a JSON null is stored as JSONObject.NULL rather than a
         * Kotlin null.
         */
        fun decodeFromJson(jsonStr: String?): HashMap<String, Any?>? {
            try {
                if (TextUtils.isEmpty(jsonStr)) {
                    return null
                }
                val jsonObject = JSONObject(jsonStr)
                val keyIter = jsonObject.keys()
                val resultHashMap = HashMap<String, Any?>()
                var key: String
                var value: Any?
                while (keyIter.hasNext()) {
                    key = keyIter.next()
                    value = jsonObject[key]
                    resultHashMap[key] = value
                }
                return resultHashMap
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return null
        }

        fun invertToPeerNetworkInfo(
            sdkOpenId: String?,
            userInfoResult: UserInfoResult?
        ): PeerNetworkUserInfoResult? {
            // A null input gives a null result rather than an empty one.
            if (userInfoResult == null) {
                return null
            }
            val peerNetworkUserInfoResult = PeerNetworkUserInfoResult()
            peerNetworkUserInfoResult.code = userInfoResult.code
            peerNetworkUserInfoResult.message = userInfoResult.message
            peerNetworkUserInfoResult.data = userInfoResult.data
            peerNetworkUserInfoResult.sdkOpenId = sdkOpenId
            // When the source has no detail error info, the target keeps its own defaults;
            // otherwise the four fields are written into the target's existing detailErrorInfo,
            // which must be non-null.
            if (userInfoResult.detailErrorInfo != null) {
                peerNetworkUserInfoResult.detailErrorInfo.errorCode = userInfoResult.detailErrorInfo.errorCode
                peerNetworkUserInfoResult.detailErrorInfo.errorMsg = userInfoResult.detailErrorInfo.errorMsg
                peerNetworkUserInfoResult.detailErrorInfo.detailErrorCode =
                    userInfoResult.detailErrorInfo.detailErrorCode
                peerNetworkUserInfoResult.detailErrorInfo.detailErrorMsg = userInfoResult.detailErrorInfo.detailErrorMsg
            }
            return peerNetworkUserInfoResult
        }

        /**
         * 判断当前环境和上次保存的环境是否相同，读取的是当前的doraemon sp存储.
         * 运营环境变化：在线 -> boe 或者 boe -> 在线
         * @param sdkConfig gsdk 的config
         * @param context context
         */
        fun isEnvironmentChanged(sdkConfig: SdkConfig, context: Context?): Boolean {
            // With a null context both saved flags read as false, the same as when a key is
            // missing. Then any enabled BOE or sandbox flag in the config counts as a change.
            val isBoeLast = context != null && context.getSharedPreferences(
                "shared_prefs_doraemon",
                Context.MODE_PRIVATE
            )
                .getBoolean("is_boe_last", false)
            val isSandboxLast = context != null && context.getSharedPreferences(
                "shared_prefs_doraemon",
                Context.MODE_PRIVATE
            )
                .getBoolean("is_sandbox_last", false)
            // Either flag differing is enough; for example mIsBoe true with is_boe_last false
            // returns true even if the sandbox flags match.
            return sdkConfig.mIsBoe != isBoeLast || sdkConfig.mIsSandBox != isSandboxLast
        }
    }
}
