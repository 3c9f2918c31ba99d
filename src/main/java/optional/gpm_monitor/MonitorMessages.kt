/*
 * Chinese message texts for monitor failures: not initialized, empty or unparseable cloud config,
 * and no configured quality rule.
 */
package optional.gpm_monitor

object MonitorMessages {

    const val NOT_INITIALIZED :String = "未初始化"
    const val CLOUD_CONFIG_EMPTY :String = "请求云控数据为空"
    const val QUALITY_RULE_NOT_CONFIGURED :String = "未配置云控画质等级规则"
    const val CLOUD_CONFIG_PARSE_ERROR :String = "云控数据解析异常"
}
