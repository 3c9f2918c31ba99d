/*
 * Keeps the latest user info in memory, and keeps a login flag in the "tt_game" shared
 * preferences. Both are reached through static members that Java can call.
 */
package com.bytedance.ttgame.channel.account

import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import com.bytedance.ttgame.channel.utils.LoginLogger
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData

/**
 * 保存了最新的登录信息
 */
object LatestLoginInfoManager {

    const val TAG = "LatestLoginInfoManager"

    private const val KEY_GSDK_ACCOUNT_IS_LOGIN = "key_gsdk_account_is_login"

    @JvmStatic
    var latestUserInfo: LatestUserInfo? = null

    /**
     * Created on first use, so the SDK core's app context must already be set before either
     * accessor runs.
     */
    private val ttGamePrefs: SharedPreferences by lazy {
        SdkCoreData.getInstance().appContext.getSharedPreferences("tt_game", MODE_PRIVATE)
    }

    @JvmStatic
    fun getGsdkAccountIsLogin(): Boolean {
        return ttGamePrefs.getBoolean(KEY_GSDK_ACCOUNT_IS_LOGIN, false)
    }

    @JvmStatic
    fun setGsdkAccountIsLogin(value: Boolean) {
        LoginLogger.d(TAG, "setGsdkAccountIsLogin -> value:$value")
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getter called right after sees the new value.
        ttGamePrefs.edit().putBoolean(KEY_GSDK_ACCOUNT_IS_LOGIN, value)
            .apply()
    }
}
