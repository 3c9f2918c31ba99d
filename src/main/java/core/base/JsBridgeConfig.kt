package core.base

/**
 * Settings of the JS bridge: [enabled] lets web pages call bridge methods at all, [debug] logs
 * each call.
 */
class JsBridgeConfig private constructor(val debug: Boolean, val enabled: Boolean) {

    class Builder {
        private var debug = false
        private var enabled = true

        fun setDebug(debug: Boolean) = apply { this.debug = debug }

        fun setEnabled(enabled: Boolean) = apply { this.enabled = enabled }

        fun build() = JsBridgeConfig(debug, enabled)
    }
}
