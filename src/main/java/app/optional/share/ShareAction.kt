/*
 * Singleton IShareAction whose shareContentBehind does nothing; the instance is built once, under
 * a lock, on first access and then reused.
 */
package app.optional.share

import android.app.Activity
import com.bytedance.ttgame.module.share.IShareAction
import com.bytedance.ttgame.module.share.api.entity.TTShareModel

class ShareAction private constructor() :
    IShareAction {

    companion object {

        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ShareAction()
        }
    }

    override fun shareContentBehind(
        activity: Activity,
        shareModel: TTShareModel,
        withAnchor: Boolean
    ) {
        // Intentionally empty
    }
}
