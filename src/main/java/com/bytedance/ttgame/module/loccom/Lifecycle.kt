/*
 * Only saves the context given to onInit in a static field; it holds null until onInit runs.
 */
package com.bytedance.ttgame.module.loccom

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import core.base.SubModuleContext

class Lifecycle :  ModuleLifecycle {
    companion object {
        @JvmField
        var moduleContext: SubModuleContext? = null
    }
    override fun onInit(subModuleContext: SubModuleContext) {
        Lifecycle.moduleContext = subModuleContext;
    }
}
