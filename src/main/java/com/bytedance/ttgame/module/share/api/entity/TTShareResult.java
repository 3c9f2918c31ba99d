/*
 * A mutable share outcome. errorMsg starts null and is filled in after construction. For example,
 * a cancelled LINE share prints TTShareResult{code=10001, shareType=LINE, errorMsg=null}.
 */
package com.bytedance.ttgame.module.share.api.entity;

import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

/** A share's outcome: 10000 success, 10001 cancelled, any other code an error. */
public class TTShareResult {
    public int code;
    public TTShareItemType shareType;
    public String errorMsg;

    public TTShareResult(int code, TTShareItemType shareType) {
        this.code = code;
        this.shareType = shareType;
    }

    @Override
    public String toString() {
        return "TTShareResult{code=" + code + ", shareType=" + shareType + ", errorMsg=" + errorMsg + "}";
    }
}
