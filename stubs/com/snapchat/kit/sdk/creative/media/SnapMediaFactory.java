// Stand-in for Snap Kit's media factory (com.snapchat.kit.sdk.creative.media.SnapMediaFactory): a
// file becomes a photo or video to send if it exists and is within the stand-in's size limits.
package com.snapchat.kit.sdk.creative.media;

import com.snapchat.kit.sdk.creative.exceptions.SnapMediaSizeException;

import java.io.File;

public class SnapMediaFactory {
    static final long MAX_PHOTO_BYTES = 15L << 20;
    static final long MAX_VIDEO_BYTES = 100L << 20;

    public SnapPhotoFile getSnapPhotoFromFile(File file) throws SnapMediaSizeException {
        check(file, MAX_PHOTO_BYTES);
        return new SnapPhotoFile(file);
    }

    public SnapVideoFile getSnapVideoFromFile(File file) throws SnapMediaSizeException {
        check(file, MAX_VIDEO_BYTES);
        return new SnapVideoFile(file);
    }

    private static void check(File file, long maxBytes) throws SnapMediaSizeException {
        if (file == null || !file.isFile() || file.length() == 0 || file.length() > maxBytes) {
            throw new SnapMediaSizeException("media must be a file of 1 to " + maxBytes + " bytes: " + file);
        }
    }
}
