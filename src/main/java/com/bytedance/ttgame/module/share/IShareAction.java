package com.bytedance.ttgame.module.share;

import android.app.Activity;

import com.bytedance.ttgame.module.share.api.entity.TTShareModel;

/** Shares without showing anything to the player ("share behind"). */
public interface IShareAction {
    void shareContentBehind(Activity activity, TTShareModel shareModel, boolean withAnchor);
}
