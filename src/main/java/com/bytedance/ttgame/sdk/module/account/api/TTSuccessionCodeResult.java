/*
 * A succession-code reply: a status code, a message and the code info.
 */
package com.bytedance.ttgame.sdk.module.account.api;

public class TTSuccessionCodeResult {
    public int code;
    public String message;
    public TTSuccessionCodeInfo data;
}
