/*
 * Adapts the share API's key config to the share SDK's KeyConfig by reading the Messenger page id
 * from it on each call.
 */
package app.optional.share;

import com.bytedance.ttgame.module.share.api.depend.ITTShareConfig;

import core.base.ShareSdkConfig;

public class KeyConfigAdapter implements ShareSdkConfig.KeyConfig {
    private final ITTShareConfig.KeyConfig keyConfig;

    public KeyConfigAdapter(ITTShareConfig.KeyConfig keyConfig) {
        this.keyConfig = keyConfig;
    }

    @Override
    public String getMessengerPageId() {
        return keyConfig.getMessengerPageId();
    }
}
