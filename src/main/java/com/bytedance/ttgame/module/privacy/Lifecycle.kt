/*
 * Saves the SubModuleContext passed to onInit into a Java-visible static field so the privacy
 * module can read it afterwards.
 */
package com.bytedance.ttgame.module.privacy

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import core.base.SubModuleContext
import kotlin.jvm.JvmField

class Lifecycle : ModuleLifecycle {
    companion object {
        @JvmField
        var moduleContext: SubModuleContext? = null
    }

    override fun onInit(subModuleContext: SubModuleContext) {
        moduleContext = subModuleContext
    }
}
