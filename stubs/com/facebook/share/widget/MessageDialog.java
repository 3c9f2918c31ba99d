// Stand-in for the Facebook share SDK's Messenger dialog (com.facebook.share.widget.MessageDialog).
package com.facebook.share.widget;

import android.app.Activity;

public class MessageDialog extends AppShareDialog {
    public static final int REQUEST_CODE = 0x4d01;

    public MessageDialog(Activity activity) {
        super(activity, "com.facebook.orca", REQUEST_CODE);
    }
}
