/*
 * Ties the secure service to the module lifecycle. Init stores the context and passes the app
 * context and SDK config to SecureService, and release tells the service to shut down.
 */
package com.bytedance.ttgame.module.secure

import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.module.secure.api.ISecureService
import com.bytedance.ttgame.module.secure.impl.SecureService
import core.base.SubModuleContext
import kotlin.jvm.JvmField

class Lifecycle : ModuleLifecycle {
    companion object {
        @JvmField
        /** module上下文对象  */
        var moduleContext: SubModuleContext? = null
    }

    /**
     * 模块初始化
     *
     * @param subModuleContext 模块上下文
     */
    override fun onInit(subModuleContext: SubModuleContext) {
        moduleContext = subModuleContext
        // Both hooks cast the looked-up ISecureService to SecureService and would throw
        // ClassCastException for any other implementation.
        val service: SecureService =
            ModuleManager.getService(ISecureService::class.java) as SecureService
        service.onInit(subModuleContext.appContext, subModuleContext.sdkConfig)
    }

    /**
     * 模块退出
     *
     * @param subModuleContext 模块上下文
     */
    override fun onRelease(subModuleContext: SubModuleContext) {
        // Release looks the service up again rather than keeping a reference, and leaves
        // moduleContext set.
        val service = ModuleManager.getService(ISecureService::class.java) as SecureService
        service.onRelease()
    }
}
