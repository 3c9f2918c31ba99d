package core.base;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

public class ChannelUtils {
    /** The distribution channel that config.json names. */
    public static String getChannel(Context context, SdkConfig config) {
        return config == null ? null : config.channel;
    }
}
