package core.base

import android.content.Context
import com.bytedance.ttgame.core.SdkConfig

/**
 * 子模块上下文。
 *
 * 保存子模块运行期间可直接读取的基础环境信息。
 */
data class SubModuleContext(
    @JvmField val appContext: Context,
    @JvmField val sdkConfig: SdkConfig
)
