/*
 * Detects the soft keyboard showing or hiding from changes in the window's visible frame height
 * across layout passes. A drop of at least 200 pixels reports shown and a rise of that size
 * reports hidden. release drops the view and callback, so no further report is made.
 */
package app.main

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import kotlin.math.abs

class KeyboardHeightListener(
    private var rootView: View?,
    private var callback: KeyboardStateListener?,
) : ViewTreeObserver.OnGlobalLayoutListener {
    var previousHeight = 0
    private var keyboardShown = false
    private val threshold = 200
    private var windowFrame = Rect()

    fun release() {
        rootView = null
        callback = null
    }

    override fun onGlobalLayout() {
        val currentFrame = Rect()
        rootView?.getWindowVisibleDisplayFrame(currentFrame)
        if (windowFrame.height() == 0 || windowFrame.width() == 0) {
            windowFrame.right = currentFrame.right
            windowFrame.bottom = currentFrame.bottom
        }
        val currHeight = currentFrame.height()
        if (previousHeight == 0) {
            previousHeight = currHeight
        }
        // While the keyboard is hidden, a height equal to the full frame's height or width (either
        // orientation) means no keyboard, so the pass returns early.
        if (!keyboardShown && (currHeight == windowFrame.height() || currHeight == windowFrame.width())) {
            return
        }
        if (abs(previousHeight - currHeight) >= threshold) {
            if (previousHeight > currHeight) {
                keyboardShown = true
                callback?.onKeyboardShown()
            } else {
                keyboardShown = false
                callback?.onKeyboardHidden()
            }
        }
        previousHeight = currHeight
    }

}
