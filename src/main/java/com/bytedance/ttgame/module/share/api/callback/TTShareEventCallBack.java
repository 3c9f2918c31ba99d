/*
 * Receives a share's outcome as one TTShareResult.
 */
package com.bytedance.ttgame.module.share.api.callback;

import com.bytedance.ttgame.module.share.api.entity.TTShareResult;

public interface TTShareEventCallBack {
    void onShareResultEvent(TTShareResult result);
}
