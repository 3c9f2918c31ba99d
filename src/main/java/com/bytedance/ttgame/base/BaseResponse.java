/*
 * Gson-mapped reply status: code and message, where a code of zero counts as success.
 */
package com.bytedance.ttgame.base;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BaseResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;

    public boolean isSuccess(){
        return code==0;
    }
}
