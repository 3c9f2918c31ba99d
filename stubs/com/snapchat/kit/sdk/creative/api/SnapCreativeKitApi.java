// Stand-in for Snap Kit's Creative Kit API (com.snapchat.kit.sdk.creative.api.SnapCreativeKitApi):
// send hands the photo or video file to the Snapchat app as a share intent. Like the real kit, it
// reports nothing back.
package com.snapchat.kit.sdk.creative.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.snapchat.kit.sdk.creative.models.SnapContent;

public class SnapCreativeKitApi {
    private final Context context;

    public SnapCreativeKitApi(Context context) {
        this.context = context;
    }

    public void send(SnapContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage("com.snapchat.android")
                .setType(content.getMimeType())
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(content.getFile()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("SnapCreativeKit", "Snapchat cannot take " + content.getFile(), e);
        }
    }
}
