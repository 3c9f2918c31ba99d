package core.base

/**
 * The level of a ModuleLogger entry, as the monitor log records it.
 */
enum class LogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR
}
