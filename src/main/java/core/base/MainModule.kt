package core.base

/**
 * MainModule 的信息
 *
 * - versionName：主模块的版本名
 * - versionCode：主模块的版本号
 * - serviceMap：主模块所提供服务的信息
 * */
data class MainModule(
    val versionName: String,
    private val versionCode: Int,
    private val serviceMap: Map<String, String>
)
