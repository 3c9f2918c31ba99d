/*
 * Holds one process-wide set of share SDK state. preInit must run first: it stores the Application
 * and hooks the lifecycle callbacks that keep the current Activity. Until then getContext returns
 * null and getCurrentActivity stays null. init supplies the config that getAppId, getPageId and
 * log read, and each of them copes with it being absent. Providers are read and written under the
 * instance lock, and readers get a copy of the map.
 */
package app.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import core.base.ShareSdkConfig;

/**
 * The share SDK's state: the application, its config, the Activity in front (followed from the
 * Activity lifecycle), and the channel providers in the order they were registered.
 */
public class ShareSdkManager {
    private static final ShareSdkManager INSTANCE = new ShareSdkManager();

    private Application application;
    private ShareSdkConfig config;
    /**
     * Starts as a reference to null, so getCurrentActivity returns null before any Activity is
     * seen. Being weak, it does not keep a finished Activity in memory.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /**
     * Keeps providers in registration order. Registering a type again replaces its provider but
     * leaves the type at its first position.
     */
    private final Map<ShareChannelType, ShareChannelProvider> channelProviders = new LinkedHashMap<>();

    public static ShareSdkManager getInstance() {
        return INSTANCE;
    }

    public synchronized void preInit(Application application) {
        // Later calls return here, so the callbacks are registered only once. An Application
        // passed on a later call is ignored.
        if (this.application != null) {
            return;
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Both creation and resume mark the Activity as current, so going back to an older
                // Activity makes it current again.
                setCurrentActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears only when the destroyed Activity is the current one; destroying an
                // Activity in the background leaves the front one in place.
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<>(null);
                }
            }
        });
    }

    public void init(ShareSdkConfig config) {
        // Each call replaces the config, and the last one wins.
        this.config = config;
    }

    public Context getContext() {
        return application;
    }

    public ShareSdkConfig getConfig() {
        return config;
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public String getAppId() {
        // Null when there is no config or no app config yet, rather than throwing.
        return config == null || config.getAppConfig() == null ? null : config.getAppConfig().getAppId();
    }

    /** The Facebook page that Messenger templates are shared for. */
    public String getPageId() {
        return config == null || config.getKeyConfig() == null ? null : config.getKeyConfig().getMessengerPageId();
    }

    public synchronized void registerChannelProvider(ShareChannelType type, ShareChannelProvider provider) {
        channelProviders.put(type, provider);
    }

    public synchronized ShareChannelProvider getChannelProvider(ShareChannelType type) {
        return channelProviders.get(type);
    }

    public synchronized Map<ShareChannelType, ShareChannelProvider> getChannelProviders() {
        // Returns a copy, so callers can iterate it without holding the lock, and changes to the
        // copy register nothing.
        return new LinkedHashMap<>(channelProviders);
    }

    /** To the host's monitor log, or to the Android log before the SDK is set up. */
    public void log(int priority, String tag, String msg) {
        // Before init there is no config, so messages go to the Android log.
        MonitorReporter monitor = config == null ? null : config.getMonitorService();
        if (monitor != null) {
            monitor.log(priority, tag, msg);
        } else {
            Log.println(priority, tag, msg);
        }
    }
}
