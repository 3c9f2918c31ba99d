/*
 * Shares to Messenger, mainly as a generic-template message with a URL button, shown through the
 * Facebook SDK's MessageDialog. The constructor creates a CallbackManager and publishes it in
 * MessengerCallbackHolder. MessengerActivityResultHandler feeds activity results into that
 * manager, which calls shareCallback and then sendResult. sendResult turns the outcome into a
 * ShareResult for the listener held by ShareTaskManager, resets the task and clears the holder.
 * Failures that happen before any dialog opens are reported by share, through notifyShareFailed,
 * with the code left in errorCode.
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
import com.facebook.share.model.ShareMessengerGenericTemplateContent;
import com.facebook.share.model.ShareMessengerGenericTemplateElement;
import com.facebook.share.model.ShareMessengerURLActionButton;
import com.facebook.share.widget.MessageDialog;

import app.base.AppUtils;
import app.base.BaseShareHandler;
import app.base.ShareChannelType;
import app.base.ShareContent;
import app.base.ShareContentType;
import app.base.ShareResult;
import app.base.ShareResultListener;
import app.base.ShareSdkManager;
import app.base.ShareTaskManager;

public class MessengerShareHandler extends BaseShareHandler {
    /**
     * Maps the three SDK outcomes onto sendResult's two arguments: success passes the result,
     * cancel passes neither, and an error passes the exception.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            handleSuccess(result);
        }

        @Override
        public void onCancel() {
            sendResult(null, null);
        }

        @Override
        public void onError(FacebookException e) {
            sendResult(null, e);
        }
    };
    /**
     * This is the same instance stored in the holder and the one the dialog registers
     * shareCallback on, which is how forwarded results reach this handler.
     */
    private CallbackManager callbackManager;

    public MessengerShareHandler(Context context) {
        super(context);
        callbackManager = CallbackManager.Factory.create();
        // Each new handler replaces the holder's manager, so only the most recently built handler
        // receives forwarded results.
        MessengerCallbackHolder.getInstance().setCallbackManager(callbackManager);
    }

    private void handleSuccess(Sharer.Result result) {
        sendResult(result, null);
    }

    private void sendResult(Sharer.Result result, FacebookException error) {
        ShareResultListener listener = ShareTaskManager.getInstance().getShareListener();
        // When no listener is registered, this returns before resetting the task or clearing the
        // holder.
        if (listener == null) {  //非分享任务，不需要再回调了
            return;
        }

        // The code follows the arguments. A non-null result gives 10000. An error with no result
        // gives 10002. Cancel, with both null, keeps 10001. Example: onCancel calls
        // sendResult(null, null), so the listener gets 10001 with errorMsg null.
        int code = 10001;
        if (result != null) {
            code = 10000;
        } else if (error != null) {
            code = 10002;
        }
        ShareResult response = new ShareResult(code, ShareChannelType.MESSENGER);
        String msg = result == null ? null : result.getPostId();
        // On success the message is the post id. With an error, it is the error's text.
        response.errorMsg = error == null ? msg : error.toString();
        // Reporting, resetting the task and clearing the holder happen only on this path, after a
        // listener was found.
        listener.onResult(response);
        // 重置分享任务数据
        ShareTaskManager.getInstance().resetTask();

        //清除callbackManager
        MessengerCallbackHolder.getInstance().clearCallbackManager();
    }

    @Override
    public boolean share(ShareContent shareContent) {
        // For the template path, true means the dialog was shown and the real outcome arrives
        // later through shareCallback. False means a check failed and errorCode holds the reason.
        boolean result = doShare(shareContent);

        if (!result) {
            notifyShareFailed(errorCode, shareContent);
        }

        return result;
    }

    //默认处理
    @Override
    protected boolean doShare(ShareContent shareContent) {
        // The checks run in the order availability, context, content, so a missing app reports
        // 10011 even when the content is also null.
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

        ShareContentType type = shareContent.getShareContentType();
        switch (type) {
            case TEXT:
                return shareText(context, shareContent);
            case IMAGE:
                return shareImage(context, shareContent);
            case TEXT_IMAGE:
                return shareTextImage(context, shareContent);
            case H5:
                // H5 tries the generic template first. It falls back to the base shareH5 only when
                // the template returns false.
                return shareGenericTemplate(shareContent) || shareH5(context, shareContent);
            case VIDEO:
                return shareVideo(context, shareContent);
            case FILE:
                errorCode = 10070; //不支持文件分享
                return false;
            default:
                // Tries each form in order and stops at the first that returns true. If all of
                // them return false, markUnsupported ends with 10014, overwriting any code set by
                // earlier attempts.
                return shareGenericTemplate(shareContent)
                        || shareH5(context, shareContent)
                        || shareText(context, shareContent)
                        || shareTextImage(context, shareContent)
                        || shareImage(context, shareContent)
                        || shareVideo(context, shareContent)
                        || markUnsupported();
        }
    }

    private boolean shareGenericTemplate(ShareContent shareContent) {
        // Both a target URL and a title are required. The URL is checked first, so content missing
        // both reports 10022.
        if (TextUtils.isEmpty(shareContent.getTargetUrl())) {
            errorCode = 10022;
            return false;
        }
        if (TextUtils.isEmpty(shareContent.getTitle())) {
            errorCode = 10021;
            return false;
        }

        Activity activity = ShareSdkManager.getInstance().getCurrentActivity();
        // With no current activity, this returns false without setting errorCode, so whatever code
        // was there before stays.
        if (activity == null) {
            return false;
        }

        // The button reuses the title as its label and opens the target URL.
        ShareMessengerURLActionButton button = new ShareMessengerURLActionButton.Builder()
                .setTitle(shareContent.getTitle())
                .setUrl(Uri.parse(shareContent.getTargetUrl()))
                .build();

        ShareMessengerGenericTemplateElement.Builder builder = new ShareMessengerGenericTemplateElement.Builder()
                .setTitle(shareContent.getTitle())
                .setButton(button);
        // The subtitle and the image are optional and are set only when non-empty.
        if (!TextUtils.isEmpty(shareContent.getDescription())) {
            builder.setSubtitle(shareContent.getDescription());
        }
        if (!TextUtils.isEmpty(shareContent.getImageUrl())) {
            builder.setImageUrl(Uri.parse(shareContent.getImageUrl()));
        }
        ShareMessengerGenericTemplateElement element = builder.build();

        // The page id comes from ShareSdkManager, and the element built above is the template's
        // single element.
        ShareMessengerGenericTemplateContent content = new ShareMessengerGenericTemplateContent.Builder()
                .setGenericTemplateElement(element)
                .setPageId(ShareSdkManager.getInstance().getPageId())
                .build();

        MessageDialog dialog = new MessageDialog(activity);
        // The callback is registered before show, so a result forwarded through the holder's
        // manager reaches shareCallback.
        dialog.registerCallback(callbackManager, shareCallback);
        // If the dialog cannot show this content, this returns false with errorCode unchanged. In
        // the H5 case that lets shareH5 try next.
        if (dialog.canShow(content)) {
            dialog.show(content);
            return true;
        }
        return false;
    }

    @Override
    public boolean isAvailable() {
        // Checks the install state of the package from getPackageName, which is the provider's
        // constant.
        return AppUtils.isAppInstalled(getPackageName());
    }

    private boolean markUnsupported() {
        errorCode = 10014;
        return false;
    }

    @Override
    protected String getPackageName() {
        return MessengerChannelProvider.PACKAGE_NAME;
    }
}
