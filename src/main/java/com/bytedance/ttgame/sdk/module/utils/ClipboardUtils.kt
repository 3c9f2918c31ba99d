/*
 * Writes text to the system clipboard through the context's ClipboardManager, replacing the
 * current primary clip.
 */
package com.bytedance.ttgame.sdk.module.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtils {

    /** Puts plain text on the system clipboard. */
    fun setText(context: Context, label: String, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The label describes the clip to the user and is not part of the copied text.
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
    }
}
