/*
 * Exposes ShareModuleConfig as ITTShareConfig. Each getter returns a lambda that reads the config
 * field only when called, so later changes to the config are seen.
 */
package app.optional.share;

import com.bytedance.ttgame.module.share.api.depend.ITTShareConfig;

public class TTShareConfigImpl implements ITTShareConfig {
    private final ShareModuleConfig config;

    public TTShareConfigImpl(ShareModuleConfig config) {
        this.config = config;
    }

    @Override
    public AppConfig getAppConfig() {
        return () -> config.appId;
    }

    @Override
    public KeyConfig getKeyConfig() {
        return () -> config.messengerPageId;
    }
}
