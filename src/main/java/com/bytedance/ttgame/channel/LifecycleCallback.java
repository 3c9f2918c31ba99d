/*
 * Watches activity creation to start the SDK and, once the configured main activity appears, to
 * finish launch tracing. setMainActivity must run before that activity is created, because until
 * it does only the very first created activity starts the SDK and the main-activity steps never
 * run. The remaining lifecycle callbacks do nothing.
 */
package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bytedance.crash.nativecrash.NativeImpl;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.monitor.api.IMonitorService;
import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

public class LifecycleCallback implements Application.ActivityLifecycleCallbacks {

    private static final String LAUNCH_TRACE_MODE = "gsdk_launch_trace";

    /**
     * Canonical class name of the main activity, compared against each created activity; null
     * disables the main-activity steps.
     */
    private String mMainActivity;

    private boolean init;

    public String getMainActivity() {
        return mMainActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The first created activity, and later the main activity, initializes the SDK
        if (!init) {
            ModuleManager.INSTANCE.getService(IRocketApi.class).initOnHomeActivity(activity);
            init = true;
        } else {
            if (mMainActivity != null && mMainActivity.equals(activity.getClass().getCanonicalName())) {
                ModuleManager.INSTANCE.getService(IRocketApi.class).initOnHomeActivity(activity);
                init = true;
            }
        }
        // Also runs on the first call when the first activity is the main one, so that case starts
        // the SDK once and then ends the trace; each later re-creation of the main activity
        // repeats both.
        if (mMainActivity != null && mMainActivity.equals(activity.getClass().getCanonicalName())) {
            NativeImpl.a(SdkCoreData.getInstance().getAppContext());
            if (SdkCoreData.getInstance().getConfig() != null && SdkCoreData.getInstance().getConfig().openLaunchTrace) {
                ModuleManager.INSTANCE.getService(IMonitorService.class).endTrace(LAUNCH_TRACE_MODE, activity.getClass().getCanonicalName(), 0L);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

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

    }

    public void setMainActivity(String mainActivity) {
        mMainActivity = mainActivity;
    }
}
