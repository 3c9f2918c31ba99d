/*
 * Saves the context given to onInit, then starts the GodzillaService implementation. The
 * application context is cast to Application, so a context of any other type makes the cast throw
 * ClassCastException.
 */
package com.bytedance.ttgame.module.godzilla

import android.app.Application
import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.godzilla.api.IGodzillaService
import com.bytedance.ttgame.module.godzilla.impl.GodzillaService
import core.base.SubModuleContext

class Lifecycle :  ModuleLifecycle {
    companion object {
        @JvmField
        var moduleContext: SubModuleContext? = null
    }

    override fun onInit(subModuleContext: SubModuleContext) {
        Lifecycle.moduleContext = subModuleContext;
        (ModuleManager.getService(IGodzillaService::class.java) as GodzillaService).init(subModuleContext.appContext as Application)
    }

}
