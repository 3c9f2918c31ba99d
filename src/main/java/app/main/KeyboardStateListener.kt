package app.main

/** Told when the soft keyboard shows or hides over a watched view. */
interface KeyboardStateListener {
    fun onKeyboardShown()

    fun onKeyboardHidden()
}
