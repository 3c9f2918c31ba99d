/*
 * Saves the context given to onInit, then starts the GPMMonitorService implementation with the SDK
 * config and application context, both read back with safe calls through the field just assigned.
 */
package com.bytedance.ttgame.module.gpm_monitor

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.gpm.GPMMonitorService
import com.bytedance.ttgame.module.gpm.api.IGPMMonitorService
import core.base.SubModuleContext

class Lifecycle : ModuleLifecycle {
    companion object {
        @JvmField
        var moduleContext: SubModuleContext? = null
    }

    override fun onInit(subModuleContext: SubModuleContext) {
        Lifecycle.moduleContext = subModuleContext;
        (ModuleManager.getService(IGPMMonitorService::class.java) as GPMMonitorService).init(moduleContext?.sdkConfig, moduleContext?.appContext)
    }

}
