/*
 * Holds a delay value paired with an error message string.
 */
package app.main

data class PingData(
    val delay: Int,
    val error: String
)
