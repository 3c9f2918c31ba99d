package app.main

import android.annotation.TargetApi
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.annotation.RequiresApi
import com.bytedance.ttgame.module.webview.WebViewService
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import timber.log.Timber

/**
 * Creates the row in the primary external volume. uri is null if the insert fails. IS_PENDING 1
 * hides the entry from other apps until it is cleared.
 */
@TargetApi(Build.VERSION_CODES.Q)
fun insertMediaEntry(
    displayName: String,
    mimeType: MediaType,
    isPending: Boolean,
    context: Context,
): AddMediaResult {
    val contentValues = ContentValues()
    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
    // A wildcard type is refused by the provider, so the display name's extension gives the type.
    val exactType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(displayName.substringAfterLast('.', "").lowercase())
    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, exactType ?: mimeType.mimeType)
    contentValues.put(MediaStore.MediaColumns.IS_PENDING, if (isPending) 1 else 0)
    val contentResolver = context.contentResolver

    // This when covers every MediaType, so a new type needs its own collection here.
    val contentUri = when (mimeType) {
        MediaType.MIME_TYPE_IMAGE -> {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        }

        MediaType.MIME_TYPE_VIDEO -> {
            MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        }
    }

    return AddMediaResult(contentResolver, contentValues, contentResolver.insert(contentUri, contentValues))
}

/**
 * Copies the source file into a new MediaStore entry in the primary external volume and returns
 * the file path of that entry, or null if the entry could not be created or written.
 * A copy error is logged and removes the new entry.
 *
 * @param context A context
 * @param srcFile Source file
 * @param mediaType Type of the media
 * @param displayName The display name of the new entry
 * @param isTemp Initial pending state of the new entry
 * @throws IOException if the new entry could not be opened for writing
 */
@Throws(IOException::class)
@RequiresApi(Build.VERSION_CODES.Q)
fun saveFileToPublic(
    context: Context,
    srcFile: File,
    mediaType: MediaType,
    displayName: String,
    isTemp: Boolean,
): String? {
    val result = insertMediaEntry(displayName, mediaType, isTemp, context)
    val url = result.uri
    WebViewService.logUtil.debug("saveMediaFileToPublic", "url:$url")
    // With no entry nothing is written and the result is null.
    if (url != null) {
        // Write the source bytes through the entry's file descriptor.
        result.contentResolver.openFileDescriptor(url, "w", null).use { mediaFileFD ->
            var ins: FileInputStream? = null
            var outs: FileOutputStream? = null
            try {
                ins = FileInputStream(srcFile)
                // The file is copied in 2048-byte chunks until read returns -1 at end of file.
                val bytes = ByteArray(2048)
                // A null descriptor throws here. Like any read or write error, it is logged by the
                // catch below, which removes the entry and returns null.
                outs = FileOutputStream(mediaFileFD!!.fileDescriptor)
                var readBytes = ins.read(bytes)
                while (readBytes != -1) {
                    outs.write(bytes, 0, readBytes)
                    readBytes = ins.read(bytes)
                }
                outs.flush()
                // The finally block closes the streams again, which covers the case where an
                // exception skipped these lines. Errors from those closes are ignored.
                outs.close()
                ins.close()
            } catch (e: Exception) {
                Timber.e("save file failed: $e")
                result.contentResolver.delete(url, null, null)
                return null
            } finally {
                try {
                    outs?.close()
                } catch (ignore: Exception) {
                }

                try {
                    ins?.close()
                } catch (ignore: Exception) {
                }
            }
        }
        // Runs only after the copy succeeded. After this the entry is visible to other apps.
        markNotPending(result.contentValues, result.contentResolver, url)

        val file = queryFilePath(url, result.contentResolver)
        WebViewService.logUtil.info("saveMediaFileToPublic", "file:$file")
        return file
    } else {
        return null
    }
}

/**
 * 获取uri真实路径
 *
 * @param uri 路径uri
 * @param contentResolver 用于查询的 ContentResolver
 * @return 文件路径，查询不到时为 null
 */
fun queryFilePath(uri: Uri, contentResolver: ContentResolver): String? {
    // Video and image entries both have the DATA column, so image URIs work here too.
    val proj = arrayOf(MediaStore.Video.Media.DATA)
    // A null cursor gives a null path.
    val cursor = contentResolver.query(uri, proj, null, null, null)
    if (cursor != null) {
        cursor.moveToFirst()
        val columnIndex = cursor.getColumnIndex(proj[0])
        val filePath = cursor.getString(columnIndex)
        cursor.close()
        return filePath
    }
    return null
}

/**
 * Mark the given MediaStore entry as non-pending.
 *
 * @param contentValues ContentValues to update
 * @param contentResolver ContentResolver to execute the update
 * @param uri URI of the entry to update
 */
@RequiresApi(Build.VERSION_CODES.Q)
private fun markNotPending(contentValues: ContentValues, contentResolver: ContentResolver, uri: Uri) {
    // Release the "pending" status so that other apps can access the media.
    contentValues.clear()
    // The values were cleared above, so this update sends only IS_PENDING and does not rewrite the
    // name or MIME type.
    contentValues.put(MediaStore.Video.Media.IS_PENDING, 0)
    contentResolver.update(uri, contentValues, null, null)
}
