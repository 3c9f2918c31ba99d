package app.base;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import core.base.ShareSdkConfig;

public class ToastHelper {
    /** Shows a share toast through the host's UI config; type names the toast in the log. */
    public static void showToast(Context context, int type, int iconRes, int textRes) {
        ShareSdkManager manager = ShareSdkManager.getInstance();
        manager.log(Log.INFO, "ToastHelper", "toast " + type);
        String text = context.getString(textRes);
        ShareSdkConfig config = manager.getConfig();
        if (config != null && config.getUiConfig() != null) {
            config.getUiConfig().showToast(context, iconRes, text);
        } else {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
