/*
 * Resolves Android Uris to file-system paths, reads display names and image dimensions, and copies
 * streams. getFilePathByUri dispatches on the scheme. File Uris return their path, while content
 * Uris go through document-provider parsing on API 19 and above, or straight to a query below it.
 * Every query route ends in getDataColumn, which reads the "_data" column of the first matching
 * row. The name, copy and size helpers stand alone.
 */
package com.bytedance.ttgame.unity.optional.im.util;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Buffer length used by the two-argument copy.
     */
    private static final int COPY_BUF_SIZE = 8024;
    private static final String SCHEME_FILE = "file";
    private static final String SCHEME_CONTENT = "content";

    /**
     * Returns null for a null Uri and for any scheme other than file or content, such as http.
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }

        if (SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        } else if (SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            // DocumentsContract exists only from KitKat, so document Uris can only be unpacked on
            // that level and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return getRealPathFromUriAboveApi19(context, uri);
            } else {
                return getRealPathFromUriBelowAPI19(context, uri);
            }
        }

        return null;
    }

    @SuppressLint("NewApi")
    private static String getRealPathFromUriAboveApi19(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }

        String filePath = null;
        // Document Uris are handled by provider authority; any other content Uri is queried
        // directly for its "_data" column.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            if (TextUtils.isEmpty(documentId)) {
                return null;
            }

            // Document ids have the form "type:id", so "image:42" gives type "image" and id "42".
            // An id without a colon yields null, except a download's, which is the row id alone.
            String[] ids = documentId.split(":");
            if (ids.length < 2 && !isDownloadsDocument(uri)) {
                return null;
            }
            String type = ids[0];
            String id = ids.length < 2 ? ids[0] : ids[1];

            if (isMediaDocument(uri)) {
                // The selection binds the parsed id, so the media query matches only that row.
                final String selection = "_id=?";
                final String[] selectionArgs = new String[] {id};

                // Types other than image, video or audio leave contentUri null before the query.
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                filePath = getDataColumn(context, contentUri, selection, selectionArgs);
            } else if (isDownloadsDocument(uri)) {
                // A "raw:" id holds the file's path; otherwise the id is the download row id.
                if ("raw".equals(type)) {
                    return id;
                }
                uri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                filePath = getDataColumn(context, uri, null, null);
            } else if (isExternalStorageDocument(uri)) {
                // Only the primary volume is mapped. For example "primary:DCIM/a.jpg" becomes the
                // external storage directory plus "/DCIM/a.jpg", and other volumes leave filePath
                // null.
                if ("primary".equalsIgnoreCase(type)) {
                    filePath = Environment.getExternalStorageDirectory() + "/" + id;
                }
            }
        } else {
            filePath = getDataColumn(context, uri, null, null);
        }

        return filePath;
    }

    private static String getRealPathFromUriBelowAPI19(Context context, Uri uri) {
        return getDataColumn(context, uri, null, null);
    }

    /**
     * Returns null when there is no cursor or no first row, or when the query throws. The cursor
     * is closed in finally on every route.
     */
    private static String getDataColumn(Context context, Uri uri, String selection,
            String[] selectionArgs) {

        String path = null;

        final String column = "_data";
        final String[] projection = {
                column
        };

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                path = cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return path;
    }

    private static boolean isMediaDocument(Uri uri) {
        return uri != null && "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private static boolean isExternalStorageDocument(Uri uri) {
        return uri != null
                && "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return uri != null && "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static String getFileName(Context context, Uri imageUri) {
        // A time-based default name is returned whenever the query yields no cursor or throws.
        String result = "tmp_" + System.currentTimeMillis();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(imageUri, null, null, null, null);
            if (cursor != null) {
                int nameIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
                // Only the first row's display name is read.
                cursor.moveToFirst();
                result = cursor.getString(nameIndex);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        return copy(in, out, COPY_BUF_SIZE);
    }

    /**
     * Reads until read returns -1, writes each chunk as read, and returns the byte total. For
     * example, a 20000-byte stream returns 20000 whatever the chunk sizes. Neither stream is
     * closed here.
     */
    public static long copy(InputStream in, OutputStream out, int bufSize) throws IOException {
        byte[] buf = new byte[bufSize];
        long count = 0;

        while (true) {
            int read = in.read(buf);
            if (-1 == read) {
                break;
            }

            out.write(buf, 0, read);
            count = count + read;
        }

        return count;
    }

    /**
     * Returns {width, height} for a non-empty path, or null for a null or empty one.
     */
    public static int[] getImageSize(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        int[] sizes = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding reads the image header without allocating pixels. An
            // undecodable file leaves the outWidth and outHeight values that BitmapFactory reports
            // for errors.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);

            sizes = new int[] {options.outWidth, options.outHeight};
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sizes;
    }
}
