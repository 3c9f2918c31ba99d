// Stand-in for Snap Kit's video content (com.snapchat.kit.sdk.creative.models.SnapVideoContent).
package com.snapchat.kit.sdk.creative.models;

import com.snapchat.kit.sdk.creative.media.SnapVideoFile;

public class SnapVideoContent extends SnapContent {
    public SnapVideoContent(SnapVideoFile videoFile) {
        super(videoFile.getFile(), "video/*");
    }
}
