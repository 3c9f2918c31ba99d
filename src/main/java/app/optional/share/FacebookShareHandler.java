/*
 * Runs the Facebook channel's share. The constructor creates a CallbackManager and hands it to
 * FacebookCallbackHolder. shareH5 registers the handler's one callback on a ShareDialog. Every
 * dialog outcome goes through sendResult, which reports to the ShareTaskManager's listener, resets
 * the task and clears the holder's manager. Content the dialog cannot show falls back to the base
 * class.
 */
package app.optional.share;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import app.base.AppUtils;
import app.base.BaseShareHandler;
import app.base.ShareChannelType;
import app.base.ShareContent;
import app.base.ShareResult;
import app.base.ShareResultListener;
import app.base.ShareSdkManager;
import app.base.ShareTaskManager;

/**
 * Shares to Facebook. H5 content goes out as a link through ShareDialog, and its result comes back
 * through the CallbackManager kept in FacebookCallbackHolder; other types go through the base share.
 */
public class FacebookShareHandler extends BaseShareHandler {
    /**
     * One callback serves every dialog this handler opens: success, cancel and error become codes
     * 10000, 10001 and 10002, carrying the post id, null, or the exception's text.
     */
    private final FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            sendResult(10000, result == null ? null : result.getPostId());
        }

        @Override
        public void onCancel() {
            sendResult(10001, null);
        }

        @Override
        public void onError(FacebookException e) {
            // String.valueOf turns a null exception into the text "null" instead of throwing.
            sendResult(10002, String.valueOf(e));
        }
    };
    private final CallbackManager callbackManager;

    public FacebookShareHandler(Context context) {
        super(context);
        callbackManager = CallbackManager.Factory.create();
        // The manager is handed to the holder at construction, so a result can be routed to it
        // before shareH5 ever runs.
        FacebookCallbackHolder.getInstance().setCallbackManager(callbackManager);
    }

    private void sendResult(int code, String msg) {
        ShareResultListener listener = ShareTaskManager.getInstance().getShareListener();
        // With no listener the result is dropped, and neither the task nor the holder is reset.
        if (listener == null) {
            return;
        }
        ShareResult response = new ShareResult(code, ShareChannelType.FACEBOOK);
        response.errorMsg = msg;
        // The task is reset before the listener runs, and the holder is cleared only after the
        // listener returns.
        ShareTaskManager.getInstance().resetTask();
        listener.onResult(response);
        FacebookCallbackHolder.getInstance().clearCallbackManager();
    }

    @Override
    public boolean share(ShareContent shareContent) {
        return doShare(shareContent);
    }

    @Override
    protected boolean shareH5(Context context, ShareContent shareContent) {
        Activity activity = ShareSdkManager.getInstance().getCurrentActivity();
        // Without a target URL or a foreground Activity no dialog can be built, so the base class
        // handles the content.
        if (TextUtils.isEmpty(shareContent.getTargetUrl()) || activity == null) {
            return super.shareH5(context, shareContent);
        }
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareContent.getTargetUrl()))
                .setQuote(shareContent.getTitle())
                .build();
        ShareDialog dialog = new ShareDialog(activity);
        // Registered before show so that the dialog's result reaches shareCallback through
        // callbackManager.
        dialog.registerCallback(callbackManager, shareCallback);
        // When the dialog cannot present this link content, the base share is tried instead of
        // reporting failure.
        if (dialog.canShow(content)) {
            dialog.show(content);
            return true;
        }
        return super.shareH5(context, shareContent);
    }

    @Override
    public boolean isAvailable() {
        // The channel counts as available only when the Facebook app's package is installed.
        return AppUtils.isAppInstalled(getPackageName());
    }

    @Override
    protected String getPackageName() {
        return FacebookChannelProvider.PACKAGE_NAME;
    }
}
