/*
 * Performs the upgrade by opening this app's Google Play details page, logging the jump attempt
 * and any failure.
 */
package com.bytedance.ttgame.module.upgrade

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.optional.upgrade.UpdateEventLogger
import app.optional.upgrade.UpgradeLogger
import com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse.Data

class UpgradeService : BaseUpgradeService() {

    override fun startUpgrade(
        ctx: Activity,
        data: Data,
        customDialogUI: ICustomDialogUI?
    ) {
        try {
            UpdateEventLogger.logJumpToGoogleRequest()
            UpgradeLogger.logJumpToGooglePlay(true)
            // Builds the details URL from the package name; for example, package com.example.game
            // yields the prefix followed by com.example.game.
            val uriAppDetail =
                Uri.parse(GOOGLE_APP_DETAIL_PREFIX + ctx.packageName)
            val goToMarket = Intent(Intent.ACTION_VIEW).apply {
                this.data = uriAppDetail
                // setPackage pins the intent to the Play Store app so no browser handles the link.
                // If that app is not installed, startActivity throws and the catch logs false.
                setPackage(GOOGLE_PLAY_PACKAGE)
            }
            ctx.startActivity(goToMarket)
        } catch (e: Exception) {
            UpgradeLogger.logJumpToGooglePlay(false, e.toString())
        }
    }

    companion object {
        private const val GOOGLE_APP_DETAIL_PREFIX =
            "https://play.google.com/store/apps/details?id="
        private const val GOOGLE_PLAY_PACKAGE = "com.android.vending"
    }

}
