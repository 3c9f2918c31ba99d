package com.bytedance.ttgame.module.webview

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.module.bridge.base.BridgeService
import core.base.SubModuleContext

/**
 * Starts the JS bridge of the SDK's web view: its modules and the domain whitelist.
 */
class Lifecycle : ModuleLifecycle {
    override fun onInit(subModuleContext: SubModuleContext) {
        BridgeService.init()
    }
}
