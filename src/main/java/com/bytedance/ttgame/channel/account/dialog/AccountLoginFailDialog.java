/*
 * Shows a message that the player can leave only through the confirm button, which closes the
 * dialog and then runs the caller's listener.
 */
package com.bytedance.ttgame.channel.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.bytedance.ttgame.account.R;

/** Tells the player why the game server refused the login; the login fails when it is closed. */
public class AccountLoginFailDialog extends Dialog {

    public interface OnClickListener {
        void onClicked();
    }

    public AccountLoginFailDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    public void showLoginFailDialog(String message, OnClickListener listener) {
        setContentView(R.layout.gsdk_account_login_fail_dialog);
        // Not cancelable, so back presses and outside taps do nothing.
        setCancelable(false);
        ((TextView) findViewById(R.id.gsdk_account_login_fail_message)).setText(message);
        findViewById(R.id.gsdk_account_login_fail_confirm).setOnClickListener(v -> {
            // Dismissed before the listener runs; a null listener just closes it.
            dismiss();
            if (listener != null) {
                listener.onClicked();
            }
        });
        show();
    }
}
