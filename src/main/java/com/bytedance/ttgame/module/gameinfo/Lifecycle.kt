/*
 * Acts only at release: it saves the given context, then tells the GameInfoService implementation
 * to release; this class sets moduleContext nowhere else.
 */
package com.bytedance.ttgame.module.gameinfo

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.gameinfo.api.IGameInfoService
import core.base.SubModuleContext

class Lifecycle :  ModuleLifecycle {
    companion object {
        @JvmField
        var moduleContext: SubModuleContext? = null
    }

    override fun onRelease(subModuleContext: SubModuleContext) {
        Lifecycle.moduleContext = subModuleContext;
        (ModuleManager.getService(IGameInfoService::class.java) as GameInfoService).onRelease()
    }
}
