/*
 * Saves the module context on init and starts ShareService with the app context and SDK config.
 */
package com.bytedance.ttgame.module.share

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.share.api.IShareService
import core.base.SubModuleContext
import kotlin.jvm.JvmField

class Lifecycle : ModuleLifecycle {

    companion object {
        @JvmField
        var moduleContext: SubModuleContext? = null
    }
    override fun onInit(subModuleContext: SubModuleContext) {
        moduleContext = subModuleContext
        // The cast requires the IShareService registered with ModuleManager to be ShareService, or
        // init fails with ClassCastException.
        var service: ShareService =
            ModuleManager.getService(IShareService::class.java) as ShareService
        service.onInit(subModuleContext.appContext, subModuleContext.sdkConfig)
    }

}
