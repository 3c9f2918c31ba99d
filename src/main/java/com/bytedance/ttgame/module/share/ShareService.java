/*
 * Connects the game SDK's share API to ShareSdk. onInit reads the "share" config section into the
 * static shareConfig and, only in the main process and when enabled, builds a ShareSdkConfig from
 * adapters and starts ShareSdk. showPanel and share apply channel-based defaults through
 * setDefaultStrategy, reject Messenger H5 content that has no thumbnail, hand the request to
 * ShareSdk, then call the secure service's reportNow and send a log. shareContent,
 * shareContentSilent and shareContentBehind convert TTShareData and route it to the panel, direct
 * or background path. Background sharing goes through ShareAction only when isToutiaoChannel
 * matches the configured channel.
 */
package com.bytedance.ttgame.module.share;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.framework.module.util.PermissionMediator;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.depend.ITTShareConfig;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentType;
import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;
import com.google.gson.Gson;
import com.ss.android.common.lib.AppLogNewUtils;

import core.base.ShareSdk;
import core.base.ShareEventHandler;
import core.base.ShareResultInfo;
import core.base.ShareSdkConfig;
import core.base.ShareApiParams;
import app.base.ShareContent;
import app.optional.share.NetworkConfigAdapter;
import app.optional.share.ShareMonitorService;
import app.optional.share.PermissionConfigAdapter;
import app.optional.share.KeyConfigAdapter;
import app.optional.share.ImageConfigAdapter;
import app.optional.share.UiConfigAdapter;
import app.optional.share.ShareDataConverter;
import app.optional.share.ShareModuleInitializer;
import app.optional.share.ShareAction;
import app.optional.share.ShareModuleConfig;
import app.optional.share.TTShareConfigImpl;
import app.optional.share.NetworkDependImpl;
import app.optional.share.PermissionDependImpl;
import app.optional.share.ImageDependImpl;
import app.optional.share.UiDependImpl;
import app.optional.share.AppConfigAdapter;

import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

public class ShareService implements IShareService {

    /**
     * Order matters: preInit runs before the config is built, and ShareModuleInitializer gets the
     * same config instance that ShareSdk.init received.
     */
    private void init(Application application, ITTShareConfig config) {
        ShareSdk.preInit(application);
        ShareSdkConfig shareManagerConfig = new ShareSdkConfig.Builder().setAppConfig(new AppConfigAdapter(config.getAppConfig())).setNetworkConfig(new NetworkConfigAdapter(new NetworkDependImpl())).setKeyConfig(new KeyConfigAdapter(config.getKeyConfig())).setImageConfig(new ImageConfigAdapter(new ImageDependImpl())).setPermissionConfig(new PermissionConfigAdapter(new PermissionDependImpl())).setMonitorService(new ShareMonitorService()).setUiConfig(new UiConfigAdapter(new UiDependImpl())).build();
        ShareSdk.init(application, shareManagerConfig);
        ShareModuleInitializer.init(application, shareManagerConfig);

    }

    /**
     * Public static state that onInit writes; it stays null when the "share" key is missing,
     * because the default "null" text makes Gson return null.
     */
    public static ShareModuleConfig shareConfig;

    public void onInit(Context context, @NonNull SdkConfig sdkConfig) {
        Gson gson = new Gson();
        shareConfig = gson.fromJson(sdkConfig.rawConfig.optString("share", JSONObject.NULL.toString()), ShareModuleConfig.class);

        // Copies the top-level appId into the share config, so it does not have to appear inside
        // the "share" section.
        if (shareConfig != null)
            shareConfig.appId = sdkConfig.appId;

        // Only the main process initializes ShareSdk. The cast below requires that the context
        // passed in is the Application.
        if (ProcessUtils.isInMainProcess(context)) {
            if (sdkConfig != null && shareConfig != null && shareConfig.enable) {
                ITTShareConfig config = new TTShareConfigImpl(shareConfig);
                init((Application) context, config);
            }
        }

    }

    /**
     * A null panelContent skips the whole share, but the share_intent log below is still sent.
     */
    @Override
    public void showPanel(Activity activity, TTPanelContent panelContent) {

        if (panelContent != null) {

            // Changes panelContent.shareContent in place, so the caller's object carries the
            // defaults afterwards.
            setDefaultStrategy(panelContent.shareContent);
            if (!isToutiaoChannel()) {
                panelContent.disableGetShareInfo = true;
            }
            // Returns before ShareSdk, reportNow and the share_intent log, so a rejected Messenger
            // H5 share leaves no log entry.
            if (!checkH5ThumbnailUrl(panelContent.shareContent)) {
                return;
            }

            ShareSdk.showPanel(new ShareDataConverter(panelContent).toPanelParams());

            // Runs only after the panel request has been handed to ShareSdk.
            ISecureService secureService = ModuleManager.INSTANCE.getService(ISecureService.class);
            secureService.reportNow("share");
        }


        SdkCoreData.getInstance().sendLog("share_intent", new JSONObject());
    }


    @Override
    public void share(Activity activity, TTShareModel shareModel) {

        // Null input returns with no callback and no log.
        if (activity == null || shareModel == null) {
            return;
        }
        setDefaultStrategy(shareModel);
        if (!checkH5ThumbnailUrl(shareModel)) {
            return;
        }
        // "direct" tags the content as coming from a direct share, not the panel.
        ShareContent shareInfo = ShareDataConverter.toShareContent(shareModel, "direct");

        // No item list is passed, and every hook of the event handler returns false; the share
        // result is not forwarded to shareModel's callback here.
        ShareApiParams apiParams = new ShareApiParams.Builder(activity)
                .setRequestData(shareModel.getRequestData())
                .setPanelId(shareModel.getPanelId())
                .setResourceId(shareModel.getResourceId())
                .setShareContent(shareInfo)
                .setDisableGetShareInfo(shareModel.isDisableGetShareInfo())
                .setItemList((List) null)
                .setForceUpdate(shareModel.isForceUpdate())
                .setEventHandler(new ShareEventHandler() {

                    @Override
                    public boolean onShareResult(ShareContent shareRspInfo, ShareResultInfo shareResultInfo) {
                        return false;
                    }

                    @Override
                    public boolean interceptBeforeShare() {
                        return false;
                    }

                    @Override
                    public boolean interceptAfterShare() {
                        return false;
                    }
                })
                .build();

        ShareSdk.share(apiParams);

        ISecureService secureService = ModuleManager.INSTANCE.getService(ISecureService.class);
        secureService.reportNow("share");

        // Logging errors are caught, because the share has already been handed off and should not
        // fail afterwards.
        try {
            JSONObject logInfo = new JSONObject();
            logInfo.put("channel", TTShareItemType.getChannel(shareModel.getShareType()));
            logInfo.put("from", "direct");
            SdkCoreData.getInstance().sendLog("click_share", logInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean shareBehindEnable() {
        // True when the login way is "douyin" or an aweme name is configured, whichever channel is
        // active.
        return "douyin".equals(GameSdkConfig.getLoginWay()) || !TextUtils.isEmpty(GameSdkConfig.getAwemeName());
    }

    @Override
    public void shareContent(TTShareData shareData, boolean hasPanel) {
        // shareData must be non-null here, unlike in shareContentSilent.
        Activity activity = shareData.getActivity();

        // A null result from either converter ends the call silently, with no callback.
        if (hasPanel) {  // 带面板能力
            // 获取面板的入参
            TTPanelContent panelContent = ShareDataConverter.toPanelContent(shareData);
            if (panelContent == null) {
                return;
            }
            showPanel(activity, panelContent);

        } else {  // 直接分享能力
            TTShareModel shareModel = ShareDataConverter.toShareModel(shareData);
            if (shareModel == null) {
                return;
            }
            share(activity, shareModel);
        }
    }

    @Override
    public void shareContentSilent(TTShareData shareData, boolean detail) {

        // Unlike shareContent, a null shareData is checked here and simply returns.
        if (shareData == null) {
            return;
        }
        TTShareModel shareModel = ShareDataConverter.toShareModel(shareData);
        if (shareModel == null) {
            return;
        }

        shareContentBehind(shareData.getActivity(), shareModel, detail);
    }

    @Override
    public void shareContentBehind(Activity activity, TTShareModel shareModel, boolean detail) {

        // Other channels get error 11003 through the model's callback, when one is set.
        if (isToutiaoChannel()) {
            // ShareAction runs the background share with the detail flag passed through unchanged.
            ShareAction.Companion.getInstance().shareContentBehind(activity, shareModel, detail);
        } else {
            TTShareResult ttShareResult = new TTShareResult(11003, shareModel.getShareType());
            ttShareResult.errorMsg = "only channel toutiao can share behind";
            if (shareModel.getEventCallBack() != null) {
                shareModel.getEventCallBack().onShareResultEvent(ttShareResult);
            }
        }

        // Sent on every channel, including the 11003 rejection, through AppLogNewUtils as
        // "mgame_click_share" instead of SdkCoreData's sendLog.
        try {
            JSONObject logInfo = new JSONObject();
            logInfo.put("channel", TTShareItemType.getChannel(shareModel.getShareType()));
            logInfo.put("from", "direct");

            AppLogNewUtils.onEventV3("mgame_click_share", logInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for a null model, or for Messenger H5 content with a null thumbnail URL; an
     * empty URL string passes this check.
     */
    private boolean checkH5ThumbnailUrl(TTShareModel shareModel) {

        if (shareModel == null) {
            return false;
        }

        if (shareModel.getShareType() == TTShareItemType.MESSENGER
                && shareModel.getShareContentType() == TTShareContentType.H5
                && shareModel.getThumbnailUrl() == null) {
            if (shareModel.getEventCallBack() != null) {
                // Error 10023 reaches the caller only when an event callback is set; otherwise the
                // rejection is logged and nothing else happens.
                TTShareResult ttShareResult = new TTShareResult(10023, shareModel.getShareType());
                shareModel.getEventCallBack().onShareResultEvent(ttShareResult);
            }
            Timber.e("ThumbnailUrl is null");
            return false;
        }

        return true;
    }

    @Override
    public void handleShareResultOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to ShareSdk so it can finish shares that opened another app or
        // screen.
        ShareSdk.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Hands permission results to PermissionMediator, which passes them on to pending
        // permission requests.
        PermissionMediator.dispatchPermissionResult(activity, requestCode, permissions, grantResults);
    }

    // 判断分享的渠道，进行一些入参的设置，使得分享顺利
    private void setDefaultStrategy(TTShareModel shareModel) {

        if (shareModel == null) {
            return;
        }
        // Examples: on a non-Toutiao channel, a DOUYIN model with no strategy keeps its share-info
        // flag and gets "sdk", while any other type gets disabled share info and "sys". On the
        // Toutiao channel the model is not changed, and a strategy that is already set is always
        // kept.
        boolean isToutiaoChannel = isToutiaoChannel();

        // 非头条渠道且不是抖音分享时，不获取分享信息
        if (!isToutiaoChannel && shareModel.getShareType() != TTShareItemType.DOUYIN) {
            shareModel.setIsDisableGetShareInfo(true);
        }

        // 非头条渠道且未设置分享策略时，抖音走 sdk 分享，其他走系统分享
        if (!isToutiaoChannel && TextUtils.isEmpty(shareModel.getShareStrategy())) {
            if (shareModel.getShareType() == TTShareItemType.DOUYIN) {
                shareModel.setShareStrategy("sdk");
            } else {
                shareModel.setShareStrategy("sys");
            }
        }
    }

    // 国内版以 bsdkintl、海外版以 GooglePlay 作为头条渠道标识
    private boolean isToutiaoChannel() {

        // If the SDK config is not available yet, the result is false, so the non-Toutiao defaults
        // apply.
        SdkConfig sdkConfig = SdkCoreData.getInstance().getConfig();
        if (sdkConfig != null) {
            String currentChannel = sdkConfig.channel;
            // The flavor check picks the expected channel name, and the comparison is
            // case-sensitive.
            String targetChannel = FlavorUtilKt.isCnFlavor() ? "bsdkintl" : "GooglePlay";

            return targetChannel.equals(currentChannel);
        }
        return false;
    }
}
