package com.bytedance.ttgame.framework.module.spi

import core.base.SubModuleContext

/**
 * Lifecycle of a sub-module: com.bytedance.ttgame.module.<name>.Lifecycle, created by SubModule.
 */
interface ModuleLifecycle {
    fun onInit(subModuleContext: SubModuleContext) {}

    fun onRelease(subModuleContext: SubModuleContext) {}
}
