package core.base

/** The level of a ModuleLogger entry. */
enum class LogLevel {
    DEBUG, INFO, WARN, ERROR
}
