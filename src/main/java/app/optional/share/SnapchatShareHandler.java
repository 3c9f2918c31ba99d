/*
 * Shares photos and videos to Snapchat through the Creative Kit API and rejects every other
 * content type with its own code. share runs shareByType and, on false, reports resultCode through
 * ShareResult.notifyFailed. A photo from a local path or a bitmap is sent at once, but remote
 * photos and all videos are downloaded first. A true return therefore means only that the share
 * started; later failures are reported from the download callbacks or the send methods. Unlike the
 * other handlers, this one implements ShareHandler directly and keeps its own resultCode.
 */
package app.optional.share;

import android.content.Context;
import android.text.TextUtils;

import com.snapchat.kit.sdk.SnapCreative;
import com.snapchat.kit.sdk.creative.api.SnapCreativeKitApi;
import com.snapchat.kit.sdk.creative.exceptions.SnapMediaSizeException;
import com.snapchat.kit.sdk.creative.media.SnapMediaFactory;
import com.snapchat.kit.sdk.creative.media.SnapPhotoFile;
import com.snapchat.kit.sdk.creative.media.SnapVideoFile;
import com.snapchat.kit.sdk.creative.models.SnapPhotoContent;
import com.snapchat.kit.sdk.creative.models.SnapVideoContent;
import com.snapchat.kit.sdk.util.SnapUtils;

import app.base.ImageDownloadCallback;
import app.base.ImageHelper;
import app.base.ShareContent;
import app.base.ShareContentType;
import app.base.ShareHandler;
import app.base.ShareResult;
import app.base.VideoDownloadCallback;
import app.base.VideoHelper;

import java.io.File;

public class SnapchatShareHandler implements ShareHandler {
    private Context context;
    /**
     * Holds the reason for the last synchronous failure. It starts at 10014 and each failing check
     * overwrites it.
     */
    private int resultCode = 10014;

    public SnapchatShareHandler(Context context) {
        this.context = context;
    }

    /**
     * Checks availability, then context, then content, and then dispatches on the content type.
     * Example: TEXT content with the app installed sets 10040 and returns false, so share reports
     * 10040.
     */
    private boolean shareByType(ShareContent shareContent) {
        if (!isAvailable()) {
            resultCode = 10011;
            return false;
        }
        if (context == null) {
            resultCode = 10012;
            return false;
        }
        if (shareContent == null) {
            resultCode = 10013;
            return false;
        }

        ShareContentType type = shareContent.getShareContentType();
        switch (type) {
            case TEXT:
                resultCode = 10040;
                return false;
            case IMAGE:
                return sharePhoto(shareContent);
            case TEXT_IMAGE:
                resultCode = 10030;
                return false;
            case H5:
                resultCode = 10020;
                return false;
            case VIDEO:
                return shareVideo(shareContent);
            case FILE:
                resultCode = 10070;
                return false;
            default:
                // For other types, the photo is tried first and then the video. When neither
                // starts, markUnsupported runs last, so the reported code in that case is 10014
                // rather than 10051 or 10061.
                return sharePhoto(shareContent) || shareVideo(shareContent) || markUnsupported();
        }
    }

    private boolean markUnsupported() {
        resultCode = 10014;
        return false;
    }

    private boolean sharePhoto(final ShareContent shareContent) {
        // Needs either an image URL or a bitmap; with neither it fails with 10051. When both are
        // present, the URL branch runs and the bitmap is ignored.
        if (TextUtils.isEmpty(shareContent.getImageUrl()) && shareContent.getImageBitmap() == null) {
            resultCode = 10051;
            return false;
        }

        ImageHelper helper = new ImageHelper();
        //图片路径形式
        if (!TextUtils.isEmpty(shareContent.getImageUrl())) {
            // A local path is sent synchronously. A remote URL is downloaded first and sent from
            // onSuccess with the downloaded file.
            if (helper.isLocalFile(shareContent.getImageUrl())) {  //本地路径形式
                sendPhoto(context, new File(shareContent.getImageUrl()), shareContent);
            } else {  //网络图片 先下载再分享
                helper.downloadImage(shareContent, new ImageDownloadCallback() {
                    @Override
                    public void onSuccess(String filePath) {
                        sendPhoto(context, new File(filePath), shareContent);
                    }

                    @Override
                    public void onFailed() {
                        // This runs after sharePhoto has already returned true, so the failure is
                        // reported here with 10055 instead of through share.
                        ShareResult.notifyFailed(10055, shareContent);
                    }
                }, false);
            }
            // Returns true for both local and remote URLs, before any download has finished.
            return true;
        }

        //Bitmap形式
        if (shareContent.getImageBitmap() != null) {
            // The bitmap is written to a file because the media factory reads photos from a File.
            String imgPath = helper.saveBitmap(shareContent.getImageBitmap());
            // If the bitmap cannot be saved, this returns false with resultCode 10051.
            if (!TextUtils.isEmpty(imgPath)) {
                sendPhoto(context, new File(imgPath), shareContent);
                return true;
            }
        }

        resultCode = 10051;
        return false;
    }

    private boolean shareVideo(final ShareContent shareContent) {
        // Only a video URL is accepted; without one this fails with 10061. The content goes to
        // VideoHelper, and the local file it produces is sent from onSuccess.
        if (TextUtils.isEmpty(shareContent.getVideoUrl())) {
            resultCode = 10061;
            return false;
        }

        VideoHelper helper = new VideoHelper();
        helper.downloadVideo(shareContent, new VideoDownloadCallback() {
            @Override
            public void onSuccess(String localFilePath) {
                sendVideo(context, new File(localFilePath), shareContent);
            }

            @Override
            public void onFailed() {
                // This runs after shareVideo has returned true, so a failed download is reported
                // here with 10066.
                ShareResult.notifyFailed(10066, shareContent);
            }
        });

        // True means the download started. The outcome arrives through the callback.
        return true;
    }

    @Override
    public boolean share(ShareContent shareContent) {
        // Only synchronous failures are reported here. Asynchronous ones are reported by the
        // callbacks and send methods that observe them.
        boolean result = shareByType(shareContent);
        if (!result) {
            ShareResult.notifyFailed(resultCode, shareContent);
        }
        return result;
    }

    //分享照片
    public void sendPhoto(Context context, File photoFile, ShareContent shareContent) {
        // Called both directly for local files and from the download callback. It wraps the file
        // through the media factory and sends it.
        SnapCreativeKitApi snapCreativeKitApi = SnapCreative.getApi(context);
        SnapMediaFactory mediaFactory = SnapCreative.getMediaFactory(context);

        // A size exception reports 10052. A null file is not sent and no failure is reported.
        SnapPhotoFile snapPhotoFile = null;
        // Only the size exception is caught here, which is narrower than sendVideo's catch.
        try {
            snapPhotoFile = mediaFactory.getSnapPhotoFromFile(photoFile);
        } catch (SnapMediaSizeException e) {
            ShareResult.notifyFailed(10052, shareContent);
            return;
        }

        if (snapPhotoFile == null) {
            return;
        }
        SnapPhotoContent snapPhotoContent = new SnapPhotoContent(snapPhotoFile);
        snapCreativeKitApi.send(snapPhotoContent);
    }

    //分享视频
    public void sendVideo(Context context, File videoFile, ShareContent shareContent) {
        SnapCreativeKitApi snapCreativeKitApi = SnapCreative.getApi(context);

        // Create a media factory
        SnapMediaFactory snapMediaFactory = SnapCreative.getMediaFactory(context);

        SnapVideoFile snapVideoFile = null;
        try {
            // Any exception from the factory reports 10062 and a null file reports 10063. Neither
            // case sends anything.
            snapVideoFile = snapMediaFactory.getSnapVideoFromFile(videoFile);
        } catch (Exception e) {
            ShareResult.notifyFailed(10062, shareContent);
            return;
        }

        if (snapVideoFile == null) {
            ShareResult.notifyFailed(10063, shareContent);
            return;
        }
        SnapVideoContent content = new SnapVideoContent(snapVideoFile);

        // Send the content
        snapCreativeKitApi.send(content);
    }

    @Override
    public boolean isAvailable() {
        // Uses the Snap SDK's install check against the provider's package name, through the
        // context's PackageManager.
        return SnapUtils.isSnapchatInstalled(context.getPackageManager(), SnapchatChannelProvider.PACKAGE_NAME);
    }
}
