/*
 * Remembers game info as JSON in shared preferences, then reports each permission choice with it
 * as a log event. setGameInfo saves the info. Each reportUserSelect call reads it back, adds the
 * permission, the action code and the unique id, and sends the result. If setGameInfo was never
 * called, the report starts from an empty JSON object.
 */
package com.bytedance.ttgame.channel.utils

import android.content.Context
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import core.base.SpHelper
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class PermissionUserActionHelper {
    companion object {
        private const val TAG = "PermissionUserActionHelper"
        /**
         * Passed in as userAction by callers; reportUserSelect does not interpret it, it only
         * records it as permission_id.
         */
        const val ACTION_DENIED_WITH_NO_REMIND = -2
        private const val KEY_GAME_INFO = "permission_user_select_game_info"
        private const val NULL_JSON = "{}"
        private const val REPORT_EVENT_NAME = "permission_click"

        private fun getGameInfo(context: Context): String {
            // Falls back to "{}" both when nothing is stored and when SpHelper returns null.
            return SpHelper.getString(KEY_GAME_INFO, context, NULL_JSON) ?: NULL_JSON
        }

        @JvmStatic
        fun setGameInfo(context: Context?, gameInfo: JSONObject?): Context? {
            if (context == null) return null
            Timber.tag(TAG).d("setGameInfo -> gameInfo:$gameInfo")
            // A null gameInfo stores "{}", which replaces any earlier info.
            val gameInfoJson = gameInfo?.toString() ?: NULL_JSON
            SpHelper.putString(KEY_GAME_INFO, gameInfoJson, context)
            // Returns the same context, or null when there was none and nothing was stored.
            return context
        }

        @JvmStatic
        fun reportUserSelect(context: Context?, permission: String?, userAction: Int) {
            if (context == null) return
            try {
                val gameInfo = getGameInfo(context)
                // Parsed fresh on each call. Stored text that is not valid JSON throws
                // JSONException, which is caught and only logged, so nothing is sent.
                val reportInfo = JSONObject(gameInfo)
                // put replaces same-named keys from the game info, so a stored "permission_id":5
                // becomes userAction. A null permission is sent as an empty string.
                reportInfo.put("permission_name", permission ?: "")
                reportInfo.put("permission_id", userAction)
                reportInfo.put("user_unique_id", GameSdkConfig.getUniqueId())
                SdkCoreData.getInstance().sendLog(REPORT_EVENT_NAME, reportInfo)
                Timber.tag(TAG).d("reportUserSelect -> report info : $reportInfo")
            } catch (e: JSONException) {
                Timber.tag(TAG).d("reportUserSelect -> report error : $e")
            }
        }
    }
}
