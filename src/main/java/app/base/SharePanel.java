/*
 * A bottom dialog that lists share channels. onCreate builds one row per registered provider that
 * passes both filters, and a tap writes that row's channel into the request's content and hands
 * the request to ShareSdk.share. The same params object is used for the filter and for the share,
 * so the chosen channel type is written into its ShareContent.
 */
package app.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ttgame.module.share.impl.R;

import java.util.List;
import java.util.Map;

import core.base.ShareApiParams;
import core.base.ShareSdk;

/**
 * The share panel: one entry per registered channel provider (leaving out those whose provider
 * asks to be filtered, and those not in the request's item list). Choosing one shares to it.
 */
public class SharePanel extends Dialog {
    private final ShareApiParams params;

    public SharePanel(Activity activity, ShareApiParams params) {
        super(activity);
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before setContentView; Android refuses feature requests
        // once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_sdk_panel);
        Window window = getWindow();
        if (window != null) {
            // The panel sits at the bottom, spans the full width and is only as tall as its rows.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.share_sdk_panel_close).setOnClickListener(v -> dismiss());

        ViewGroup items = findViewById(R.id.share_sdk_panel_items);
        // A null item list shows every unfiltered provider; otherwise it must hold
        // ShareChannelType values, since each entry's key is matched against it.
        List<?> itemList = params.getItemList();
        for (Map.Entry<ShareChannelType, ShareChannelProvider> entry : ShareSdkManager.getInstance().getChannelProviders().entrySet()) {
            ShareChannelProvider provider = entry.getValue();
            // A provider that asks to be filtered is hidden even when the item list names it.
            if (provider.needFiltered() || (itemList != null && !itemList.contains(entry.getKey()))) {
                continue;
            }
            View item = getLayoutInflater().inflate(R.layout.share_sdk_panel_item, items, false);
            ((ImageView) item.findViewById(R.id.share_sdk_item_icon)).setImageResource(provider.getChannelIcon());
            ((TextView) item.findViewById(R.id.share_sdk_item_name)).setText(provider.getChannelName());
            item.setOnClickListener(v -> {
                // The dialog is closed before the share starts, so the channel app opens over the
                // Activity and not over the panel.
                dismiss();
                // Overwrites any channel type already set, so the tapped row decides where the
                // share goes.
                params.getShareContent().setShareChannelType(entry.getKey());
                ShareSdk.share(params);
            });
            items.addView(item);
        }
    }
}
