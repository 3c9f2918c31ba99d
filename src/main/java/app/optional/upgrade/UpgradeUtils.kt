package app.optional.upgrade

import android.content.Context
import app.base.AppInfoUtils

object UpgradeUtils {
    /**
     * The version the upgrade check compares with the latest: the installed app's version name.
     */
    fun getUpgradeToken(context: Context): String? = AppInfoUtils.getVersionName(context)
}
