/*
 * Tags which channel a request service serves; each constant carries an integer value.
 */
package core.base

enum class SettingsType(val value: Int) {
    SDK(1), APP(2)
}
