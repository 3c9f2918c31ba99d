/*
 * Module start hook: onInit saves the given context in a shared static field. It then fetches the
 * IAdjustService implementation as AdjustService and initialises it with the app context and SDK
 * config. A null lookup makes the cast throw.
 */
package com.bytedance.ttgame.module.adjust

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.adjust.api.IAdjustService

import core.base.SubModuleContext

import kotlin.jvm.JvmField

class Lifecycle : ModuleLifecycle {
    companion object {
        @JvmField
        var moduleContext: SubModuleContext? = null
    }

    override fun onInit(subModuleContext: SubModuleContext) {
        moduleContext = subModuleContext
        (ModuleManager.getService(IAdjustService::class.java) as AdjustService).init(
            subModuleContext.appContext,
            subModuleContext.sdkConfig
        )
    }
}
