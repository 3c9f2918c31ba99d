/*
 * Mutable holder for the parameters of a login verification: a data string, a numeric user id and
 * type, a quote flag and a channel id. Each value is read and written through plain getters and
 * setters with no checks.
 */
package com.bytedance.ttgame.channel.account.pojo;

public class VerifyLoginParams {

    private String data;
    private long userId;
    private int userType;
    private boolean isQuote;
    private String channelId;

    public String getChannelId() {
        return channelId;
    }

    public String getData() {
        return data;
    }

    public long getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isQuote() {
        return isQuote;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * The setter is named setQuote while the getter is isQuote, the JavaBean naming for a boolean
     * property called quote.
     */
    public void setQuote(boolean quote) {
        isQuote = quote;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
