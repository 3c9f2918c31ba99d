package optional.gpm_monitor

// Error codes of the gpm_monitor module
object MonitorErrorCodes {

    /**
     * All codes are negative, each the negation of the number in its name.
     */
    const val ERROR_CODE_10010 :Int = -10010
    const val ERROR_CODE_10011 :Int = -10011
    const val ERROR_CODE_10012 :Int = -10012
    const val ERROR_CODE_10013 :Int = -10013
}
