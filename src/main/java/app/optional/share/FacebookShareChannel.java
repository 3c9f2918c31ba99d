/*
 * A share channel that hands each share straight to a FacebookShareHandler, without checking
 * availability first.
 */
package app.optional.share;

import android.content.Context;

import app.base.BaseShareChannel;
import app.base.ShareContent;

public class FacebookShareChannel extends BaseShareChannel {
    public FacebookShareChannel(Context context) {
        super(context);

        // The handler field comes from BaseShareChannel. It is set here so that share can delegate
        // to it.
        handler = new FacebookShareHandler(context);
    }

    @Override
    public boolean share(ShareContent shareContent) {
        return handler.share(shareContent);
    }

    @Override
    public boolean isAvailable() {
        return true;//始终视为可用
    }
}
