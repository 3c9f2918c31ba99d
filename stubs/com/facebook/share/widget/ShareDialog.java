// Stand-in for the Facebook share SDK's share dialog (com.facebook.share.widget.ShareDialog).
package com.facebook.share.widget;

import android.app.Activity;

public class ShareDialog extends AppShareDialog {
    public static final int REQUEST_CODE = 0x4d02;

    public ShareDialog(Activity activity) {
        super(activity, "com.facebook.katana", REQUEST_CODE);
    }
}
