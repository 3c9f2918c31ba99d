/*
 * Adapts the share API's app config to the share SDK's AppConfig; getAppId reads the wrapped
 * config on each call.
 */
package app.optional.share;

import com.bytedance.ttgame.module.share.api.depend.ITTShareConfig;

import core.base.ShareSdkConfig;

public class AppConfigAdapter implements ShareSdkConfig.AppConfig {
    private final ITTShareConfig.AppConfig appConfig;

    public AppConfigAdapter(ITTShareConfig.AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    @Override
    public String getAppId() {
        return appConfig.getAppId();
    }
}
