package app.main

import android.view.View
import android.view.ViewTreeObserver

class KeyboardLayoutWatcher {
    var observer: ViewTreeObserver? = null
    var listener: KeyboardHeightListener? = null
    var lastHeight: Int? = 0

    /**
     * 绑定 - 监听器
     * @param view 监听布局变化的视图
     * @param keyboardHeight 原始键盘高
     * @param listener 键盘显示/隐藏回调
     */
    fun attach(view: View?, keyboardHeight: Int?, listener: KeyboardStateListener) {
        // With a null view there is no observer, so the listener is built but never registered and
        // never fires.
        observer = view?.viewTreeObserver
        lastHeight = keyboardHeight
        this.listener = KeyboardHeightListener(
            rootView = view,
            callback = listener,
        ).also {
            observer?.addOnGlobalLayoutListener(it)
        }
    }

    /**
     * A changed height sets the listener's baseline to 0, so its next layout pass takes a new
     * baseline instead of comparing against a stale one.
     */
    fun updateHeight(height: Int?) {
        if (height != lastHeight) {
            listener?.previousHeight = 0
            lastHeight = height
        }
    }

    /**
     * The listener leaves the view's observer and its callback is dropped through release, so
     * later layout passes reach no callback.
     */
    fun detach() {
        observer?.takeIf { it.isAlive }?.removeOnGlobalLayoutListener(listener)
        listener?.release()
        listener = null
        observer = null
    }

}
