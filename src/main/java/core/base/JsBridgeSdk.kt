package core.base

/**
 * Holds the JS bridge's settings; the bridge runs with the defaults of [JsBridgeConfig.Builder]
 * until [applyConfig] is called.
 */
class JsBridgeSdk private constructor() {

    var config: JsBridgeConfig = JsBridgeConfig.Builder().build()
        private set

    fun applyConfig(config: JsBridgeConfig) {
        this.config = config
    }

    companion object {
        val instance: JsBridgeSdk by lazy { JsBridgeSdk() }
    }
}
