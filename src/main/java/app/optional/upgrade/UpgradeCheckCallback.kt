package app.optional.upgrade

import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse

/**
 * The three outcomes of one upgrade check. count is the number of failed tries behind an error.
 */
interface UpgradeCheckCallback {
    fun onCheckSuccess(result: UpgradeCheckResponse.Data)

    fun onCheckNoUpdate()

    fun onCheckError(code: Int, errorMsg: String, count: Int)
}
