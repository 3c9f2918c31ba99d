/*
 * On release, looks up the upgrade service and calls onRelease, which drops its stored upgrade
 * callback.
 */
package com.bytedance.ttgame.module.upgrade

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.upgrade.api.IUpgradeService
import core.base.SubModuleContext
import kotlin.jvm.JvmField

class Lifecycle : ModuleLifecycle {
    companion object {
        @JvmField
        var moduleContext: SubModuleContext? = null
    }

    override fun onRelease(subModuleContext: SubModuleContext) {
        // The cast assumes IUpgradeService is registered as UpgradeService; a different
        // implementation throws ClassCastException.
        val iUpgradeService = ModuleManager.getService(IUpgradeService::class.java) as UpgradeService
        iUpgradeService.onRelease()
    }
}
