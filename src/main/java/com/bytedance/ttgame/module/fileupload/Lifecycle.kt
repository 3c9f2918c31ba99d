/*
 * Only saves the context given to onInit in a static field that other code in this module can
 * read.
 */
package com.bytedance.ttgame.module.fileupload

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
