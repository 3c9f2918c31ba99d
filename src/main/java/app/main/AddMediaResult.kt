/*
 * Carries a media insert's resolver, values and new entry uri, which is null when no entry was
 * created.
 */
package app.main

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri

data class AddMediaResult(
    val contentResolver: ContentResolver,
    val contentValues: ContentValues,
    val uri: Uri?,
)
