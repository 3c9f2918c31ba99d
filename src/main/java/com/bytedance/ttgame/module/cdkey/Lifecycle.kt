/*
 * Stores the SubModuleContext passed to onInit in a static, Java-visible field, which stays null
 * until onInit runs.
 */
package com.bytedance.ttgame.module.cdkey

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle

import core.base.SubModuleContext

class Lifecycle : ModuleLifecycle {
    companion object {
        @JvmField
        var moduleContext: SubModuleContext? = null
    }

    override fun onInit(subModuleContext: SubModuleContext) {
        moduleContext = subModuleContext
    }
}
