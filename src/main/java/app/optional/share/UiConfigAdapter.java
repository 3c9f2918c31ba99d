/*
 * Adapts UiDependImpl to the share SDK's UiConfig and passes each toast request through unchanged.
 */
package app.optional.share;

import android.content.Context;

import core.base.ShareSdkConfig;

public class UiConfigAdapter implements ShareSdkConfig.UiConfig {
    private final UiDependImpl depend;

    public UiConfigAdapter(UiDependImpl depend) {
        this.depend = depend;
    }

    @Override
    public void showToast(Context context, int iconRes, String text) {
        depend.showToast(context, iconRes, text);
    }
}
