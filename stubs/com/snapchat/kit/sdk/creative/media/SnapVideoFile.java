// Stand-in for Snap Kit's video file (com.snapchat.kit.sdk.creative.media.SnapVideoFile).
package com.snapchat.kit.sdk.creative.media;

import java.io.File;

public class SnapVideoFile {
    private final File file;

    SnapVideoFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
