/*
 * Saves the context given to onInit for module-wide use, then starts the crash service
 * implementation with the application context.
 */
package com.bytedance.ttgame.module.crash

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.crash.api.ICrashService
import com.bytedance.ttgame.module.crash.impl.CrashService
import core.base.SubModuleContext

class Lifecycle :  ModuleLifecycle {
    companion object {
        @JvmField
        var moduleContext: SubModuleContext? = null
    }

    override fun onInit(subModuleContext: SubModuleContext) {
        Lifecycle.moduleContext = subModuleContext;
        (ModuleManager.getService(ICrashService::class.java) as CrashService).init(subModuleContext.appContext)
    }

}
