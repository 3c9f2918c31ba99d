/*
 * Routes a share request. share runs the caller's pre-share hook, registers a result callback with
 * ShareTaskManager and hands the content to the channel provider for its type; showPanel instead
 * opens a SharePanel on an Activity. A result for the started task arrives at onShareResult. That
 * method reports the result to the monitor, offers it to the event handler and, unless the handler
 * takes it, passes it to the content's listener. handleActivityResult forwards Activity results to
 * the channel handlers.
 */
package core.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

import app.base.ActivityResultHandler;
import app.base.MonitorEvent;
import app.base.MonitorReporter;
import app.base.ShareChannelProvider;
import app.base.ShareContent;
import app.base.ShareResult;
import app.base.SharePanel;
import app.base.ShareSdkManager;
import app.base.ShareTaskManager;

/**
 * The share SDK: shares a content to the channel it names, or opens the panel to choose one. The
 * result goes to the caller's event handler, and to the content's own listener unless the handler
 * has taken it.
 */
public class ShareSdk {
    private static final String TAG = "ShareSdk";

    /** Follows the Activities from the start, so the one in front is known when a share comes. */
    public static void preInit(Application application) {
        ShareSdkManager.getInstance().preInit(application);
    }

    public static void init(Application application, ShareSdkConfig config) {
        // preInit also runs here, so a host that skipped preInit still gets Activity tracking
        // before init.
        ShareSdkManager manager = ShareSdkManager.getInstance();
        manager.preInit(application);
        manager.init(config);
        MonitorReporter monitor = config.getMonitorService();
        if (monitor != null) {
            // Monitoring starts only when the host gave a MonitorReporter, and it is set up after
            // manager.init with the manager's app id.
            monitor.initMonitor(application, manager.getAppId(), null, Collections.emptyList(), Collections.emptyList());
        }
    }

    public static void showPanel(ShareApiParams params) {
        // The request's own Activity wins; otherwise the manager's current Activity is used.
        Activity activity = params.getActivity() != null ? params.getActivity() : ShareSdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            ShareContent content = params.getShareContent();
            if (content != null && content.getResultListener() != null) {
                // With no Activity to show the panel on, the content's listener gets code 10012 at
                // once. The event handler is not asked, and without a listener the request ends
                // silently.
                content.getResultListener().onResult(new ShareResult(10012, null));
            }
            return;
        }
        new SharePanel(activity, params).show();
    }

    public static void share(ShareApiParams params) {
        ShareSdkManager manager = ShareSdkManager.getInstance();
        manager.log(Log.DEBUG, TAG, "share " + params);
        if (params.getActivity() != null) {
            manager.setCurrentActivity(params.getActivity());
        }
        ShareEventHandler eventHandler = params.getEventHandler();
        if (eventHandler != null && eventHandler.interceptBeforeShare()) {
            // A true from interceptBeforeShare stops the share before any task starts, so no
            // result reaches the handler or the listener.
            return;
        }
        ShareContent content = params.getShareContent();
        // The callback captures params, so onShareResult sees this request's handler and content.
        ShareTaskManager.getInstance().startTask(result -> onShareResult(params, result));

        ShareChannelProvider provider = content == null ? null : manager.getChannelProvider(content.getShareChannelType());
        if (provider == null) {
            // No content, or a channel without a provider here.
            ShareResult.notifyFailed(content == null ? 10013 : 10011, content);
            return;
        }
        // A share started without an Activity runs on the manager's context instead.
        Context context = params.getActivity() != null ? params.getActivity() : manager.getContext();
        provider.getChannel(context).share(content);
        if (eventHandler != null && eventHandler.interceptAfterShare()) {
            // interceptAfterShare is asked only after the channel has taken the content. A true
            // resets the task, which per ShareEventHandler takes no result from the channel.
            ShareTaskManager.getInstance().resetTask();
        }
    }

    private static void onShareResult(ShareApiParams params, ShareResult result) {
        ShareSdkManager manager = ShareSdkManager.getInstance();
        ShareContent content = params.getShareContent();
        manager.log(Log.INFO, TAG, "share result " + result);
        ShareSdkConfig config = manager.getConfig();
        if (config != null && config.getMonitorService() != null) {
            JSONObject category = new JSONObject();
            try {
                category.put("channel", String.valueOf(result.shareChannelType));
                // With no content the "from" value is null, and JSONObject.put with null removes
                // the key, so the category then holds only the channel.
                category.put("from", content == null ? null : content.getFrom());
            } catch (JSONException e) {
                manager.log(Log.WARN, TAG, String.valueOf(e));
            }
            // Each result is reported as share_sdk_share_result with its error code, even if
            // filling the category threw.
            config.getMonitorService().reportEvent(manager.getAppId(),
                    new MonitorEvent("share_sdk_share_result", result.errorCode, category, null, null));
        }
        ShareEventHandler eventHandler = params.getEventHandler();
        if (eventHandler != null && eventHandler.onShareResult(content, result)) {
            // A handler returning true takes the result, and the content's own listener is
            // skipped.
            return;
        }
        if (content != null && content.getResultListener() != null) {
            content.getResultListener().onResult(result);
        }
    }

    /** Hands an Activity result to the channels that answer through onActivityResult. */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Every registered provider's handler gets the result, with no filtering by request code
        // here.
        for (ShareChannelProvider provider : ShareSdkManager.getInstance().getChannelProviders().values()) {
            ActivityResultHandler handler = provider.getChannelHandler();
            if (handler != null) {
                handler.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
