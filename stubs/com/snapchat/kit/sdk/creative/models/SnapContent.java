// Stand-in for Snap Kit's content models: a media file and its type.
package com.snapchat.kit.sdk.creative.models;

import java.io.File;

public abstract class SnapContent {
    private final File file;
    private final String mimeType;

    SnapContent(File file, String mimeType) {
        this.file = file;
        this.mimeType = mimeType;
    }

    public File getFile() {
        return file;
    }

    public String getMimeType() {
        return mimeType;
    }
}
