/*
 * Only records the context passed to onInit, keeping it in a static field readable from Java.
 */
package com.bytedance.ttgame.module.log

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import core.base.SubModuleContext

class Lifecycle : ModuleLifecycle {

    companion object{
        @JvmField
        var moduleContext: SubModuleContext? = null
    }

    override fun onInit(subModuleContext: SubModuleContext) {
        Lifecycle.moduleContext = subModuleContext;
    }

}
