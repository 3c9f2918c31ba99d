// Stand-in for Snap Kit's photo file (com.snapchat.kit.sdk.creative.media.SnapPhotoFile).
package com.snapchat.kit.sdk.creative.media;

import java.io.File;

public class SnapPhotoFile {
    private final File file;

    SnapPhotoFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
