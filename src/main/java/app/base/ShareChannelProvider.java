package app.base;

import android.content.Context;

/** Describes a share channel for the panel and makes its ShareChannel. */
public interface ShareChannelProvider {
    ShareChannel getChannel(Context context);

    int getChannelIcon();

    String getChannelName();

    /** Null when the channel's results don't come through onActivityResult. */
    ActivityResultHandler getChannelHandler();

    /** True to leave the channel out of the panel (its app is not installed). */
    boolean needFiltered();

    String getPackageName();
}
