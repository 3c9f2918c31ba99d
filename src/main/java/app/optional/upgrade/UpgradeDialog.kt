/*
 * Builds upgrade prompt dialogs through chained setters and keeps them in a shared companion map.
 * Each dialog holds its activity only weakly, and a cached dialog is reused only for that same
 * activity. setContentLayout must run first, because setText and setImageResource look up views in
 * the inflated layout and throw when a view is missing. show does nothing for a finishing or
 * released activity. dismiss drops the dialog from the map and releases the activity.
 */
package app.optional.upgrade

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.bytedance.ttgame.module.upgrade.impl.R
import java.lang.ref.WeakReference

/**
 * Dialogs are cached by key, so getOrCreate calls with the same key and activity reuse one instance
 * until it is dismissed.
 */
class UpgradeDialog private constructor(ctx: Activity) : Dialog(ctx, R.style.lifecycle_dialog) {
    /**
     * Weak, so a cached dialog does not keep its activity alive. It is cleared on dismiss, after
     * which show does nothing and setContentLayout skips inflation.
     */
    private val activityRef: WeakReference<Activity?> = WeakReference(ctx)

    companion object {
        private val DIALOG_CACHE = mutableMapOf<String?, UpgradeDialog?>()

        // True if a cached dialog under any key is showing now. Dismissed dialogs have already
        // left the map, so they are not checked.
        fun isAnyShowing(): Boolean {
            DIALOG_CACHE.values.forEach {
                if (it?.isShowing == true) {
                    return true
                }
            }
            return false
        }

        // A cached dialog is returned only if it was built for this activity; otherwise a new one
        // replaces it under the key.
        fun getOrCreate(context: Activity, key: String? = "default"): UpgradeDialog {
            return if (DIALOG_CACHE[key]?.activityRef?.get() == context) {
                DIALOG_CACHE[key]!!
            } else {
                UpgradeDialog(context).apply {
                    DIALOG_CACHE[key] = this
                }
            }
        }
    }

    /**
     * 设置dialog内容自定义xml layout
     */
    fun setContentLayout(@LayoutRes layoutRes: Int): UpgradeDialog {
        // Inflates with the activity as context and no parent. If the activity has already been
        // collected, nothing is inflated and the content stays as it was.
        activityRef.get()?.let {
            val view = LayoutInflater.from(it)
                .inflate(layoutRes, null)
            setContentView(view)
        }
        return this
    }

    fun setText(@IdRes id: Int, content: String): UpgradeDialog {
        // The non-null assertion throws when the id is not in the current content view. The
        // scrolling movement method lets long text scroll inside the TextView.
        findViewById<TextView>(id)!!.apply {
            text = content
            movementMethod = ScrollingMovementMethod.getInstance()
        }
        return this
    }

    fun setImageResource(@IdRes id: Int, @DrawableRes res: Int): UpgradeDialog {
        findViewById<ImageView>(id)!!.setImageResource(res)
        return this
    }

    fun setOnClickListener(
        @IdRes id: Int,
        listener: (View, UpgradeDialog) -> Unit
    ): UpgradeDialog {
        // Unlike setText, a missing view is ignored here. The listener receives the clicked view
        // and this dialog.
        findViewById<View>(id)?.setOnClickListener {
            listener(it, this)
        }
        return this
    }

    fun applyExtension(extension: UpgradeDialog.() -> Unit): UpgradeDialog {
        return this.apply {
            extension()
        }
    }

    fun setCancelableOnTouchOutside(cancelable: Boolean): UpgradeDialog {
        // Cancelling by outside touch and by back press are both set from one flag.
        setCanceledOnTouchOutside(cancelable)
        setCancelable(cancelable)
        return this
    }

    fun setDialogListener(listener: DialogListener): UpgradeDialog {
        // One listener object receives show, dismiss and cancel events. The interface's empty
        // default methods let callers override only the events they need.
        setOnShowListener(listener)
        setOnDismissListener(listener)
        setOnCancelListener(listener)
        return this
    }

    override fun show() {
        val activity: Activity? = activityRef.get()
        // Check that the context is still valid
        if (activity != null && !activity.isFinishing && !isShowing) {
            super.show()
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Removes this dialog's entry from the cache, so a later getOrCreate with its key builds a
        // new dialog.
        if (DIALOG_CACHE.values.contains(this)) {
            DIALOG_CACHE.values.remove(this)
        }
        // After this, show on this instance does nothing, because the activity reference is gone.
        activityRef.clear()
    }

    interface DialogListener : DialogInterface.OnCancelListener, DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener {
        override fun onShow(dialog: DialogInterface) {
            // Default implementation does nothing
        }

        override fun onDismiss(dialog: DialogInterface) {
            // Default implementation does nothing
        }

        override fun onCancel(dialog: DialogInterface) {
            // Default implementation does nothing
        }
    }
}
