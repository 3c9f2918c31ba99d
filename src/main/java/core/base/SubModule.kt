/*
 * Describes one feature module and drives its lifecycle. loadLifecycle() finds an optional
 * lifecycle class by reflection and builds the module context. init() then initializes the listed
 * dependencies first and calls onInit, and release() calls onRelease. Both are synchronized and
 * share the initialized flag, and init() throws unless loadLifecycle() ran first.
 */
package core.base

import android.util.Log
import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData

/**
 * 功能组件
 *
 * @property name 组件名
 * @property optional 是否可选组件
 * @property versionName 组件版本名
 * @property pluginVersion 组件版本
 * @property serviceMap 组件提供的 Service 对应的实现类
 * @property depends 该组件依赖的其它组件
 * */
data class SubModule(
    val name: String,
    val optional: Boolean,
    val versionName: String,
    val pluginVersion: String,
    private val serviceMap: Map<String, String>,
    private val depends: List<String>
) {

    private var lifecycle: ModuleLifecycle? = null
    @Volatile
    var initialized: Boolean = false
        private set
    /**
     * Assigned only by loadLifecycle(); init() and release() check it to detect a module that was
     * never loaded.
     */
    private lateinit var subModuleContext: SubModuleContext

    /**
     * This returns early only after a lifecycle was found. When no lifecycle class exists, each
     * call repeats the lookup and rebuilds the context.
     */
    fun loadLifecycle() {
        if (lifecycle != null) {
            return;
        }
        try {
            // For a module named pay, the class looked up is
            // com.bytedance.ttgame.module.pay.Lifecycle. Reflection errors other than a missing
            // class propagate.
            val instance = Class.forName("com.bytedance.ttgame.module.${name}.Lifecycle").newInstance()
            if (instance !is ModuleLifecycle) {
                throw java.lang.IllegalStateException("在模块 $name 中找到了生命周期组件类，但却不是 ModuleLifecycle 的子类，你确定需要这样吗？")
            }
            lifecycle = instance
        } catch (e: ClassNotFoundException) {
            Log.w("ModuleManager", "在模块 $name 中没有找到生命周期组件!")
        }

        // The context is built even when no lifecycle exists, so init() still works for modules
        // that have none.
        val context = SdkCoreData.appContext
        val config = SdkCoreData.getInstance().config
        subModuleContext = SubModuleContext(context, config)
    }

    fun hasService(serviceName: String) = serviceMap.containsKey(serviceName)

    fun <T> hasService(serviceClazz: Class<T>) = hasService(serviceClazz.name)

    /**
     * 初始化依赖的模块
     * */
    private fun initDependencies() {
        Log.d("ModuleManager", "初始化模块: $name")
        depends.forEach {
            // Dependency names are upper-cased before lookup, and a null from getSubModuleByName
            // skips that dependency.
            val subModule = ModuleManager.getSubModuleByName(ModuleName.valueOf(it.uppercase()))
            if (subModule != null) {
                Log.d("ModuleManager", "\t\t\t初始化依赖的模块: ${subModule.name}")
                subModule.init()
            }
        }
    }

    /**
     * initialized is set only after onInit returns, so if onInit throws, the module stays
     * uninitialized and init() can run again.
     */
    @Synchronized
    fun init() {
        if (initialized) {
            Log.w("ModuleManager", "模块 $name 已经初始化完成，无需再次调用")
            return;
        }

        if (!::subModuleContext.isInitialized) {
            throw IllegalStateException("模块 $name 还没有 load，请先调用 load()")
        }

        // 实例化依赖的模块
        initDependencies()

        // 执行初始化
        lifecycle?.onInit(subModuleContext)

        // 修改完成后记录一下
        initialized = true
    }

    @Synchronized
    fun release() {
        if (!initialized) {
            Log.w("ModuleManager", "模块 $name 还未初始化，release 无效")
            return
        }

        if (!::subModuleContext.isInitialized) {
            throw java.lang.IllegalStateException("模块 $name 还没有 load，请先调用 load()")
        }

        // The flag is cleared before onRelease is called, and dependencies are not released here.
        initialized = false
        lifecycle?.onRelease(subModuleContext)
    }

    /**
     * 只通过名字来判断两个子模块是不是一个东西
     * */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SubModule

        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }
}
