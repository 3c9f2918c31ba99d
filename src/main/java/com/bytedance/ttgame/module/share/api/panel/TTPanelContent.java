package com.bytedance.ttgame.module.share.api.panel;

import android.app.Activity;

import com.bytedance.ttgame.module.share.api.entity.TTShareModel;

/** What the share panel shares, and where it opens (the current Activity when none is set). */
public class TTPanelContent {
    public Activity activity;
    public TTShareModel shareContent;
    public boolean disableGetShareInfo;
}
