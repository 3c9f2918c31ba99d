package com.bytedance.ttgame.module.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import g.channel.agegate.ActivityHooks;

import java.io.Serializable;

import timber.log.Timber;

/**
 * Trampoline activity. The caller sets the static handlers before launching it. It passes itself
 * to them and finishes after the first result.
 */
public class EmptyActivity extends Activity {

    public static final String CUSTOM_DATA = "custom_data";

    /**
     * Static: set before each launch. onDestroy clears both once the screen closes, so a new launch
     * with no handlers set does nothing in onCreate; a screen recreated by a configuration change
     * keeps them for the result still to come.
     */
    public static ActivityHooks.ActivityResultHandler doActivityResult;
    public static ActivityHooks.PermissionRequestHandler requestPermissionResult;

    public static boolean shouldFullscreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.tag("wangyi").d("onCreate: ");
        // requestWindowFeature must run before any content is added. Keep it ahead of
        // setContentView if one is added.
        if (shouldFullscreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }

        // A recreated screen has already started its activity or asked for the permission.
        if (savedInstanceState != null) return;
        // Null when the launching intent has no CUSTOM_DATA. It is passed through unchanged.
        Serializable serializable = getIntent().getSerializableExtra(CUSTOM_DATA);
        if (doActivityResult != null) doActivityResult.doStartActivityForResult(this, serializable);
        if (requestPermissionResult != null) requestPermissionResult.requestPermission(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Timber.tag("wangyi").d("onDestroy: ");
        if (!isFinishing()) return;
        doActivityResult = null;
        requestPermissionResult = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestPermissionResult != null) {
            requestPermissionResult.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // One permission result per launch. The activity closes right after forwarding it.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.tag("wangyi").d("onActivityResult: ");
        if (doActivityResult != null) {
            doActivityResult.onActivityResult(requestCode, resultCode, data);
        }
        finish();
    }

}
