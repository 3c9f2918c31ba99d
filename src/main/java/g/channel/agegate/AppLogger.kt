package g.channel.agegate

import timber.log.Timber

/** Debug log of the age gate. */
object AppLogger {
    @JvmStatic
    fun d(tag: String, msg: String) {
        Timber.tag(tag).d(msg)
    }
}
