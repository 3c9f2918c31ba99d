/*
 * Turns a ShareContent into an ACTION_SEND intent aimed at the channel app's package, with one
 * branch per content type. doShare runs shareByType, which checks preconditions and dispatches.
 * Text and H5 send at once, while images and video may first be downloaded or saved to a file and
 * then go through sendFile, which asks for permission and builds a media Uri before send starts
 * the app. Synchronous failures write errorCode and return false; failures after a download or
 * permission request go straight to ShareResult.
 */
package app.base;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;

import core.base.ShareSdkConfig;

/**
 * Shares through the system share intent, sent to the channel app's package. The share is reported
 * as done (10000) once the app has been started with it; a refusal leaves its code in errorCode,
 * and doShare reports it.
 */
public abstract class BaseShareHandler implements ShareHandler {
    /**
     * Passed to every share step, and used to start the intent when there is no current Activity.
     */
    protected Context context;
    /**
     * The code of the latest synchronous failure, shared by every share made through this handler:
     * each failing step overwrites it and doShare or sendFile reads it right after, so it only
     * means something until the next share.
     */
    protected int errorCode = 10014;

    public BaseShareHandler(Context context) {
        this.context = context;
    }

    /**
     * The channel app's package; send pins each intent to it so that no other app receives the
     * share.
     */
    protected abstract String getPackageName();

    /**
     * False only for a refusal found before anything started, and that refusal has then already
     * been reported; true can still end in a later failure for downloaded images or video.
     */
    protected boolean doShare(ShareContent shareContent) {
        boolean result = shareByType(shareContent);
        if (!result) {
            notifyShareFailed(errorCode, shareContent);
        }
        return result;
    }

    /**
     * The checks run in this order, so with no usable app the code is 10011 even when the context
     * or content is also missing.
     */
    private boolean shareByType(ShareContent shareContent) {
        if (!isAvailable()) {
            errorCode = 10011;
            return false;
        }
        if (context == null) {
            errorCode = 10012;
            return false;
        }
        if (shareContent == null) {
            errorCode = 10013;
            return false;
        }
        switch (shareContent.getShareContentType()) {
            case TEXT:
                return shareText(context, shareContent);
            case IMAGE:
                return shareImage(context, shareContent);
            case TEXT_IMAGE:
                return shareTextImage(context, shareContent);
            case H5:
                return shareH5(context, shareContent);
            case VIDEO:
                return shareVideo(context, shareContent);
            case FILE:
                // This handler has no path for files, so FILE content is refused with 10070.
                errorCode = 10070;
                return false;
            default:
                errorCode = 10014;
                return false;
        }
    }

    protected void notifyShareFailed(int errorCode, ShareContent shareContent) {
        ShareResult.notifyFailed(errorCode, shareContent);
    }

    protected boolean shareText(Context context, ShareContent shareContent) {
        // Title and description are joined; with both empty there is nothing to send and the code
        // is 10041.
        String text = joinText(shareContent.getTitle(), shareContent.getDescription());
        if (TextUtils.isEmpty(text)) {
            errorCode = 10041;
            return false;
        }
        return send(context, shareContent, new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text));
    }

    protected boolean shareH5(Context context, ShareContent shareContent) {
        // A link share needs its URL; the title, when present, goes on the line above it.
        if (TextUtils.isEmpty(shareContent.getTargetUrl())) {
            errorCode = 10022;
            return false;
        }
        String text = joinText(shareContent.getTitle(), shareContent.getTargetUrl());
        return send(context, shareContent, new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text));
    }

    protected boolean shareImage(Context context, ShareContent shareContent) {
        return shareImage(context, shareContent, null);
    }

    /**
     * The joined title and description ride along as EXTRA_TEXT with the image.
     */
    protected boolean shareTextImage(Context context, ShareContent shareContent) {
        return shareImage(context, shareContent, joinText(shareContent.getTitle(), shareContent.getDescription()));
    }

    /** A remote image is downloaded first: true then means the share has started, and a failure comes later. */
    private boolean shareImage(Context context, ShareContent shareContent, String text) {
        ImageHelper helper = new ImageHelper();
        String url = shareContent.getImageUrl();
        // A non-empty URL that is not an existing file is treated as remote and downloaded.
        if (!TextUtils.isEmpty(url) && !helper.isLocalFile(url)) {
            helper.downloadImage(shareContent, new ImageDownloadCallback() {
                @Override
                public void onSuccess(String filePath) {
                    sendFile(context, shareContent, new File(filePath), "image/*", text);
                }

                @Override
                public void onFailed() {
                    notifyShareFailed(10055, shareContent);
                }
            }, false);
            return true;
        }
        // Otherwise the URL is taken as a local path, or with no URL the bitmap is written to a
        // PNG in the cache; if neither gives a path the code is 10051.
        String path = !TextUtils.isEmpty(url) ? url
                : shareContent.getImageBitmap() != null ? helper.saveBitmap(shareContent.getImageBitmap()) : null;
        if (TextUtils.isEmpty(path)) {
            errorCode = 10051;
            return false;
        }
        sendFile(context, shareContent, new File(path), "image/*", text);
        return true;
    }

    protected boolean shareVideo(Context context, ShareContent shareContent) {
        if (TextUtils.isEmpty(shareContent.getVideoUrl())) {
            errorCode = 10061;
            return false;
        }
        // The video is always downloaded first, so returning true means only that the download
        // began.
        new VideoHelper().downloadVideo(shareContent, new VideoDownloadCallback() {
            @Override
            public void onSuccess(String localFilePath) {
                sendFile(context, shareContent, new File(localFilePath), "video/*", null);
            }

            @Override
            public void onFailed() {
                notifyShareFailed(10066, shareContent);
            }
        });
        return true;
    }

    /**
     * The file goes to the app through a media Uri; before Android 10 writing it takes the storage
     * permission. No permission or no Uri reports 10002.
     */
    private void sendFile(Context context, ShareContent shareContent, File file, String mimeType, String text) {
        ShareSdkManager manager = ShareSdkManager.getInstance();
        ShareSdkConfig config = manager.getConfig();
        // From Android 10 on no permission is asked for, so the request gets an empty array.
        String[] permissions = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE} : new String[0];
        config.getPermissionConfig().requestPermissions(manager.getCurrentActivity(), permissions, (allGranted, p, g) -> {
            // getShareUri is only called once every requested permission is granted.
            Uri uri = allGranted ? config.getImageConfig().getShareUri(context, file, mimeType) : null;
            if (uri == null) {
                notifyShareFailed(10002, shareContent);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND).setType(mimeType)
                    .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (!TextUtils.isEmpty(text)) {
                intent.putExtra(Intent.EXTRA_TEXT, text);
            }
            if (!send(context, shareContent, intent)) {
                // Here errorCode holds the 10011 that send has just written.
                notifyShareFailed(errorCode, shareContent);
            }
        });
    }

    private boolean send(Context context, ShareContent shareContent, Intent intent) {
        intent.setPackage(getPackageName());
        Activity activity = ShareSdkManager.getInstance().getCurrentActivity();
        try {
            // With no current Activity the app context starts the intent, and starting from a
            // non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (ActivityNotFoundException e) {
            // No app answers the pinned package, so this is reported with the same code as an
            // unavailable channel.
            errorCode = 10011;
            return false;
        }
        // Success is 10000 as soon as the app has been started; this handler reports nothing after
        // that.
        ShareResult.notifyResult(10000, shareContent);
        return true;
    }

    private static String joinText(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return second;
        }
        return TextUtils.isEmpty(second) ? first : first + "\n" + second;
    }
}
