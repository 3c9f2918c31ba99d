/*
 * Runs the debug panel's floating icon and its BOE switch. The constructor hooks ActivityTracker
 * into the application so that the resumed activity can be looked up when the icon is shown. The
 * icon is built and removed only on the main thread, and floatIcon remembers the one on screen.
 * The switches live in a private prefs file that is opened anew on each call.
 */
package com.bytedance.ttgame.module.debug;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.ttgame.module.debug.api.IDebugService;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import app.main.ActivityTracker;

/**
 * The debug panel: its floating icon on the game's current activity, and its BOE and sandbox
 * switches, kept in prefs across starts.
 */
public class DebugService implements IDebugService {
    private static final String TAG = "DebugService";
    private static final String PREFS = "gsdk_debug_sdk";
    private static final String KEY_BOE = "boe";
    private static final String KEY_SANDBOX = "sandbox";

    /**
     * Views may only be added or removed on the UI thread, so all icon work is posted here.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read and written only inside posts to mainHandler, so a single thread touches it.
     */
    private View floatIcon;

    public DebugService() {
        Context context = SdkCoreData.appContext;
        if (context != null && context.getApplicationContext() instanceof Application) {
            ActivityTracker.registerCallbacks((Application) context.getApplicationContext());
        }
    }

    @Override
    public void showDebugFloatIcon(boolean show) {
        mainHandler.post(() -> {
            // Any icon already shown is removed first, so a show call replaces it and a hide call
            // just removes it.
            if (floatIcon != null) {
                ((ViewGroup) floatIcon.getParent()).removeView(floatIcon);
                floatIcon = null;
            }
            Activity activity = ActivityTracker.getActivity(ActivityTracker.STATE_RESUMED);
            if (!show) {
                return;
            } else if (activity == null) {
                Log.w(TAG, "no activity to show the debug icon on");
                return;
            }
            // The icon is a plain labelled TextView added to the activity's decor view, at the end
            // edge and centred vertically.
            TextView icon = new TextView(activity);
            icon.setText("GSDK");
            icon.setTextColor(Color.WHITE);
            icon.setBackgroundColor(0xAA333333);
            icon.setPadding(16, 16, 16, 16);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(icon,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
            floatIcon = icon;
        });
    }

    @Override
    public boolean isBoeActive() {
        // Both switches read false when never set.
        return prefs().getBoolean(KEY_BOE, false);
    }

    @Override
    public boolean isSandBoxActive() {
        return prefs().getBoolean(KEY_SANDBOX, false);
    }

    @Override
    public void startBOE() {
        // apply writes to disk in the background, but isBoeActive sees the new value at once.
        prefs().edit().putBoolean(KEY_BOE, true).apply();
    }

    @Override
    public void stopBOE() {
        prefs().edit().putBoolean(KEY_BOE, false).apply();
    }

    /**
     * Opens the private prefs file on each call; SdkCoreData.appContext must be set first.
     */
    private static SharedPreferences prefs() {
        return SdkCoreData.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
