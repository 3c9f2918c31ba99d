/*
 * Process-wide switchboard for debug features: a lazily built singleton holds one atomic flag per
 * feature, and static readers let any code check a flag without holding the instance. init must
 * run first, because it stores the application context that startBoe and stopBoe use and restores
 * the debug, Boe and sandbox flags from DebugSwitchInfo. Other flags start from their defaults in
 * each process. Start and stop methods flip a flag and, for some features, also persist it,
 * rewrite the event_send_host entry in the tt_game preferences, swap the Timber logging tree, or
 * toggle a static field through reflection.
 */
package com.bytedance.ttgame.channel.debugflag;

import android.content.Context;

import com.bytedance.ttgame.channel.utils.DataCleanCustomUtil;
import com.bytedance.ttgame.channel.utils.DebugSwitchInfo;
import com.bytedance.ttgame.framework.module.network.log.ReleaseTree;
import com.bytedance.ttgame.framework.module.network.log.ThreadAwareDebugTree;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

public class DebugFlagManager {
    private Context mContext;

    /**
     * AtomicBoolean makes each read and write visible across threads without further locking.
     */
    private AtomicBoolean mIsDebugActive = new AtomicBoolean(false);
    private AtomicBoolean mIsBoeActive = new AtomicBoolean(false);
    private AtomicBoolean mIsAppLogActive = new AtomicBoolean(false);
    private AtomicBoolean mIsAdjustActive = new AtomicBoolean(false);
    private AtomicBoolean mIsSandBoxActive = new AtomicBoolean(false);
    private AtomicBoolean mIsRnDebugActive = new AtomicBoolean(false);
    /**
     * Phone number checking is the only flag that starts on.
     */
    private AtomicBoolean mIsPhoneNumCheckActive = new AtomicBoolean(true);

    /**
     * The holder class is initialized on the first call to get, so the instance is built once
     * under the JVM's class-initialization locking.
     */
    static class Holder {
        private static DebugFlagManager INSTANCE = new DebugFlagManager();

        private Holder() {}
    }

    public static DebugFlagManager get() {
        return Holder.INSTANCE;
    }

    public static boolean isAdjustActive() {
        return get().mIsAdjustActive.get();
    }

    public static boolean isAppLogActive() {
        return get().mIsAppLogActive.get();
    }

    public static boolean isBoeActive() {
        return get().mIsBoeActive.get();
    }

    public static boolean isDebugActive() {
        return get().mIsDebugActive.get();
    }

    public static boolean isPhoneNumCheckActive() {
        return get().mIsPhoneNumCheckActive.get();
    }

    public static boolean isRnDebugActive() {
        return get().mIsRnDebugActive.get();
    }

    public static boolean isSandBoxActive() {
        return get().mIsSandBoxActive.get();
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        // Only these three flags are restored from persisted switches; AppLog, Adjust, Rn debug
        // and phone number checking keep their in-memory defaults.
        mIsDebugActive.set(DebugSwitchInfo.isDebugFlagOpen(context));
        mIsBoeActive.set(DebugSwitchInfo.isBoeFlagOpen(context));
        mIsSandBoxActive.set(DebugSwitchInfo.isSandBoxFlagOpen(context));
    }

    public void setBoeflag(Context context, boolean isOpen, String header) {
        if (context == null) return;
        // The flag is set and persisted when closing too, but the header is stored only when
        // opening, so the previous header stays saved after closing.
        mIsBoeActive.set(isOpen);
        DebugSwitchInfo.setBoeFlagOpen(context, isOpen);
        if (isOpen) {
            DebugSwitchInfo.setBoeHeader(context, header);
        }
    }

    public void startAdjust() {
        // The Adjust, Rn debug and phone number switches change only the in-memory flag and
        // persist nothing, so they return to their defaults on the next process start.
        if(mIsAdjustActive.get()) return;
        mIsAdjustActive.set(true);
    }

    public void startAppLogSend(Context context) {
        if(mIsAppLogActive.get()) return;
        // The flag is set even when context is null, so later calls return early until stopAppLogSend.
        mIsAppLogActive.set(true);

        if(context != null) {
            context.getSharedPreferences("tt_game", Context.MODE_MULTI_PROCESS)
                .edit()
                .putString("event_send_host", "https://log.applog.example")
                .apply();
        }
    }

    public void startBoe() {
        try {
            // A static isBoe field on a class loaded by name is set through reflection. If the
            // class or field is absent, the exception is printed and the method goes on.
            Class<?> cronetUtil = Class.forName("g.cronet.asm.CronetUtil");
            Field field = cronetUtil.getDeclaredField("isBoe");
            field.setAccessible(true);
            field.set(null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //清除AppLog数据
        String pkgName = mContext.getPackageName();
        // The app's applog_stats preferences file is then cleared; mContext here is set only by
        // init.
        String appinfoFile = "/data/user/0/" + pkgName + "/shared_prefs/applog_stats.xml";
        DataCleanCustomUtil.cleanApplicationData(mContext, appinfoFile);
    }

    public void startDebug(Context context) {
        if (context == null) return;
        mIsDebugActive.set(true);
        DebugSwitchInfo.setDebugFlagOpen(context, true);
        DebugSwitchInfo.setAppLogFlagOpen(context, true);

        // Existing trees are removed first, so only the thread-aware debug tree logs afterwards
        // and repeated calls don't stack trees.
        if (Timber.treeCount() > 0) {
            Timber.uprootAll();
        }

        // This writes the same host entry as startAppLogSend, but leaves mIsAppLogActive
        // unchanged.
        context.getSharedPreferences("tt_game", Context.MODE_MULTI_PROCESS)
            .edit()
            .putString("event_send_host", "https://log.applog.example")
            .apply();

        Timber.plant(new ThreadAwareDebugTree());
    }

    public void startPhoneNumCheck(Context context) {
        if(mIsPhoneNumCheckActive.get()) return;
        mIsPhoneNumCheckActive.set(true);
    }

    public void startRnDebug(Context context) {
        if(mIsRnDebugActive.get()) return;
        mIsRnDebugActive.set(true);
    }

    public void startSandBox(Context context) {
        // Sandbox start and stop return early on a null context without touching the flag, and
        // persist the new state otherwise.
        if(mIsSandBoxActive.get()) return;
        if (context == null) return;
        mIsSandBoxActive.set(true);
        DebugSwitchInfo.setSandBoxFlagOpen(context, true);
    }

    public void stopAdjust() {
        if(!mIsAdjustActive.get()) return;
        mIsAdjustActive.set(false);
    }

    public void stopAppLogSend(Context context) {
        // Unlike startAppLogSend, this clears the flag and blanks the host even when already
        // inactive.
        mIsAppLogActive.set(false);
        if(context != null) {
            context.getApplicationContext()
                    .getSharedPreferences("tt_game", Context.MODE_MULTI_PROCESS)
                    .edit()
                    .putString("event_send_host", "")
                    .apply();
        }
    }

    public void stopBoe() {
        try {
            Class<?> cronetUtil = Class.forName("g.cronet.asm.CronetUtil");
            Field field = cronetUtil.getDeclaredField("isBoe");
            field.setAccessible(true);
            // This mirrors startBoe with false, and clears the same AppLog stats file afterwards.
            field.set(null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //清除AppLog数据
        String pkgName = mContext.getPackageName();
        String appinfoFile = "/data/user/0/" + pkgName + "/shared_prefs/applog_stats.xml";
        DataCleanCustomUtil.cleanApplicationData(mContext, appinfoFile);
    }

    public void stopDebug(Context context) {
        if (context == null) return;
        if (Timber.treeCount() > 0) {
            Timber.uprootAll();
        }
        // Logging moves to the release tree and the debug and AppLog switches are persisted off,
        // undoing startDebug step by step.
        mIsDebugActive.set(false);
        DebugSwitchInfo.setDebugFlagOpen(context, false);
        DebugSwitchInfo.setAppLogFlagOpen(context, false);
        context.getApplicationContext()
            .getSharedPreferences("tt_game", Context.MODE_MULTI_PROCESS)
            .edit()
            .putString("event_send_host", "")
            .apply();
        Timber.plant(new ReleaseTree());
    }

    public void stopPhoneNumCheck(Context context) {
        if(!mIsPhoneNumCheckActive.get()) return;
        mIsPhoneNumCheckActive.set(false);
    }

    public void stopRnDebug(Context context) {
        if(!mIsRnDebugActive.get()) return;
        mIsRnDebugActive.set(false);
    }

    public void stopSandBox(Context context) {
        if(!mIsSandBoxActive.get()) return;
        if (context == null) return;
        mIsSandBoxActive.set(false);
        DebugSwitchInfo.setSandBoxFlagOpen(context, false);
    }
}
