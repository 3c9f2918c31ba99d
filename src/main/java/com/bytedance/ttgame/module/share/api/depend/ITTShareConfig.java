package com.bytedance.ttgame.module.share.api.depend;

/** The share module's settings, from the "share" section of the config. */
public interface ITTShareConfig {
    AppConfig getAppConfig();

    KeyConfig getKeyConfig();

    interface AppConfig {
        String getAppId();
    }

    /** Keys of the share platforms. */
    interface KeyConfig {
        /** The Facebook page that Messenger templates are shared for. */
        String getMessengerPageId();
    }
}
