package com.bytedance.ttgame.channel.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/** The spinner shown while the game server verifies a login. */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        setContentView(new ProgressBar(activity));
    }
}
