package app.base;

/** A local file for the video to share: the file itself, or a download of its URL. */
public class VideoHelper {
    public void downloadVideo(ShareContent shareContent, VideoDownloadCallback callback) {
        String url = shareContent.getVideoUrl();
        if (new ImageHelper().isLocalFile(url)) {
            callback.onSuccess(url);
            return;
        }
        ImageHelper.download(url, false, new ImageDownloadCallback() {
            @Override
            public void onSuccess(String filePath) {
                callback.onSuccess(filePath);
            }

            @Override
            public void onFailed() {
                callback.onFailed();
            }
        });
    }
}
