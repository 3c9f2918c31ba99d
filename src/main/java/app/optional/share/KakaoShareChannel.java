/*
 * Puts an install check in front of Kakao shares, then delegates to KakaoShareHandler.
 */
package app.optional.share;

import android.content.Context;

import com.bytedance.ttgame.module.share.impl.R;

import app.base.BaseShareChannel;
import app.base.ShareContent;
import app.base.ToastHelper;

public class KakaoShareChannel extends BaseShareChannel {
    public KakaoShareChannel(Context context) {
        super(context);

        handler = new KakaoShareHandler(context);
    }

    @Override
    public boolean share(ShareContent shareContent) {
        // When the app is missing, this reports 10011, shows toast id 203 with the not-installed
        // text and returns false. The handler is never called.
        if (!isAvailable()) {
            notifyError(10011, shareContent);
            ToastHelper.showToast(context, 203, R.drawable.share_sdk_close_popup_textpage, R.string.share_sdk_toast_kakao_not_install);
            return false;
        }

        //执行分享
        return handler.share(shareContent);
    }

    @Override
    public boolean isAvailable() {
        // A null handler counts as unavailable, which also keeps share from calling through a null
        // reference.
        if (handler == null) {
            return false;
        }
        return handler.isAvailable();
    }
}
