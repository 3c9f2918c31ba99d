package com.bytedance.ttgame.module.pay

import com.bytedance.ttgame.framework.module.spi.IReleasable
import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.pay.api.IPayService
import core.base.SubModuleContext

/** Releases the pay service with its module; a later init starts it afresh. */
class Lifecycle : ModuleLifecycle {
    override fun onRelease(subModuleContext: SubModuleContext) {
        (ModuleManager.getService(IPayService::class.java) as? IReleasable)?.onRelease()
    }
}
