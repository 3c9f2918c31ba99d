/*
 * Stores the module context on init, then initializes the red-packet service with the application
 * context.
 */
package com.bytedance.ttgame.module.redpacket

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.redpacket.api.IRedPacketService
import core.base.SubModuleContext
import kotlin.jvm.JvmField

class Lifecycle : ModuleLifecycle {

    companion object {
        @JvmField
        var moduleContext: SubModuleContext? = null
    }

    override fun onInit(subModuleContext: SubModuleContext) {
        // 产生副作用，一些初始化工作和配置
        moduleContext = subModuleContext
        // The cast assumes the registered IRedPacketService is a RedPacketService; any other
        // implementation makes onInit throw ClassCastException.
        var service: RedPacketService =
            ModuleManager.getService(IRedPacketService::class.java) as RedPacketService
        service.init(subModuleContext.appContext)
    }
}
