/*
 * Module start hook: onInit saves the given context in a shared static field. It then fetches the
 * IABTestService implementation and initialises it with the app context. The cast throws if the
 * lookup returns null or a different type.
 */
package com.bytedance.ttgame.module.abtest

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.abtest.api.IABTestService
import com.bytedance.ttgame.module.abtest.impl.ABTestService

import core.base.SubModuleContext

import kotlin.jvm.JvmField

class Lifecycle : ModuleLifecycle {
    companion object {
        @JvmField
        var moduleContext: SubModuleContext? = null
    }

    override fun onInit(subModuleContext: SubModuleContext) {
        moduleContext = subModuleContext
        (ModuleManager.getService(IABTestService::class.java) as ABTestService).init(subModuleContext.appContext)
    }
}
