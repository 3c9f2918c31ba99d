/*
 * A recursive delete that removes children before their parent, because a folder must be empty to
 * be deleted.
 */
package com.bytedance.ttgame.channel.utils;

import android.content.Context;

import java.io.File;

public class DataCleanCustomUtil {
    /** Deletes the app's data file or folder at the path. */
    public static void cleanApplicationData(Context context, String path) {
        deleteRecursively(new File(path));
    }

    private static void deleteRecursively(File file) {
        // Null for a plain file or unreadable folder, ending the recursion; failed deletes are
        // ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
