/*
 * Holds a succession code call's answer: a numeric code, a message, and the code's info as data.
 */
package com.bytedance.ttgame.rocketapi.account;

public class SuccessionCodeResult {
    public int code;
    public String message;
    public SuccessionCodeInfo data;
}
