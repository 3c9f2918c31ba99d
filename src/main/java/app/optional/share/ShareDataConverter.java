/*
 * Converts share requests in both directions. toShareModel parses TTShareData's strings into a
 * TTShareModel, and toPanelContent wraps that model with its Activity. toPanelParams turns the
 * panel content into ShareApiParams, and toShareContent builds the SDK's ShareContent. That
 * content's listener turns each SDK result back into a TTShareResult for the model's callback.
 * Channel and content types cross between the two sides by enum name only.
 */
package app.optional.share;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallBack;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentType;
import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

import java.util.Locale;

import app.base.ShareChannelType;
import app.base.ShareContent;
import app.base.ShareContentType;
import app.base.ShareSdkManager;
import core.base.ShareApiParams;
import timber.log.Timber;

/**
 * Between the share API (TTShareData, TTShareModel, TTPanelContent, TTShareResult) and the share
 * SDK (ShareApiParams, ShareContent, ShareResult).
 */
public class ShareDataConverter {
    /**
     * Only toPanelParams reads this field; the static converters work without an instance.
     */
    private final TTPanelContent panelContent;

    public ShareDataConverter(TTPanelContent panelContent) {
        this.panelContent = panelContent;
    }

    /** The panel opens on the panel content's Activity, or on the one in front. */
    public ShareApiParams toPanelParams() {
        TTShareModel shareModel = panelContent.shareContent;
        Activity activity = panelContent.activity != null ? panelContent.activity : ShareSdkManager.getInstance().getCurrentActivity();
        return new ShareApiParams.Builder(activity)
                .setRequestData(shareModel.getRequestData())
                .setPanelId(shareModel.getPanelId())
                .setResourceId(shareModel.getResourceId())
                .setShareContent(toShareContent(shareModel, "panel"))
                .setDisableGetShareInfo(panelContent.disableGetShareInfo)
                .setForceUpdate(shareModel.isForceUpdate())
                .build();
    }

    /** The content for the share SDK; its listener hands each result on to the model's event callback. */
    public static ShareContent toShareContent(TTShareModel shareModel, String from) {
        ShareContent content = new ShareContent();
        // An unset or unmatched share type yields a null channel, leaving the content without a
        // fixed channel.
        content.setShareChannelType(toChannelType(shareModel.getShareType()));
        TTShareContentType contentType = shareModel.getShareContentType();
        // valueOf by name throws IllegalArgumentException if ShareContentType has no constant of
        // the same name; only a null type passes through as null.
        content.setShareContentType(contentType == null ? null : ShareContentType.valueOf(contentType.name()));
        content.setTitle(shareModel.getTitle());
        content.setDescription(shareModel.getDescription());
        content.setTargetUrl(shareModel.getTargetUrl());
        content.setImageUrl(shareModel.getImageUrl());
        // toShareModel never sets a bitmap, so content built from TTShareData carries none here.
        content.setImageBitmap(shareModel.getImageBitmap());
        content.setVideoUrl(shareModel.getVideoUrl());
        content.setFrom(from);
        TTShareEventCallBack callBack = shareModel.getEventCallBack();
        if (callBack != null) {
            // The listener is attached only when the model has a callback; without one, the caller
            // never hears results.
            content.setResultListener(result -> {
                // From the panel, the channel is the one chosen there.
                TTShareItemType shareType = result.shareChannelType != null
                        ? TTShareItemType.valueOf(result.shareChannelType.name()) : shareModel.getShareType();
                // The SDK's error code and message pass through unchanged.
                TTShareResult ttShareResult = new TTShareResult(result.errorCode, shareType);
                ttShareResult.errorMsg = result.errorMsg;
                callBack.onShareResultEvent(ttShareResult);
            });
        }
        return content;
    }

    public static TTPanelContent toPanelContent(TTShareData shareData) {
        TTShareModel shareModel = toShareModel(shareData);
        // Returns null for exactly the inputs toShareModel rejects.
        if (shareModel == null) {
            return null;
        }
        TTPanelContent content = new TTPanelContent();
        // The Activity may be null; toPanelParams then falls back to the foreground Activity.
        content.activity = shareData.getActivity();
        content.shareContent = shareModel;
        return content;
    }

    /** Null when there is no data, no content type, or a channel or content type of no known name. */
    public static TTShareModel toShareModel(TTShareData shareData) {
        // Without a content type there is nothing to share, so no model is made. An empty share
        // type is allowed and leaves the channel unset.
        if (shareData == null || TextUtils.isEmpty(shareData.getContentType())) {
            return null;
        }
        TTShareModel shareModel = new TTShareModel();
        try {
            if (!TextUtils.isEmpty(shareData.getShareType())) {
                // Locale.ROOT upper-cases "facebook" to FACEBOOK on every device. A default-locale
                // conversion could turn "i" into a dotted capital under a Turkish locale, and then
                // no name would match.
                shareModel.setShareType(TTShareItemType.valueOf(shareData.getShareType().toUpperCase(Locale.ROOT)));
            }
            shareModel.setShareContentType(TTShareContentType.valueOf(shareData.getContentType().toUpperCase(Locale.ROOT)));
        } catch (IllegalArgumentException e) {
            Timber.e("unknown share type %s or content type %s", shareData.getShareType(), shareData.getContentType());
            return null;
        }
        shareModel.setTitle(shareData.getTitle());
        shareModel.setDescription(shareData.getDescription());
        shareModel.setTargetUrl(shareData.getTargetUrl());
        shareModel.setImageUrl(shareData.getImageUrl());
        shareModel.setVideoUrl(shareData.getVideoUrl());
        shareModel.setThumbnailUrl(shareData.getThumbnailUrl());
        shareModel.setPanelId(shareData.getPanelId());
        shareModel.setEventCallBack(shareData.getEventCallBack());
        return shareModel;
    }

    /** Null for a channel the share SDK has no provider type for (douyin). */
    private static ShareChannelType toChannelType(TTShareItemType shareType) {
        // The match is by name, so TTShareItemType.FACEBOOK finds ShareChannelType.FACEBOOK. A
        // null shareType matches no entry and falls through to null.
        for (ShareChannelType type : ShareChannelType.values()) {
            if (shareType != null && type.name().equals(shareType.name())) {
                return type;
            }
        }
        return null;
    }
}
