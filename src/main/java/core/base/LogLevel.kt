package core.base

/** The level a [ModuleLogger] entry is sent to the monitor with. */
enum class LogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR,
}
