package com.bytedance.ttgame.rocketapi.pay;

/**
 * The outcome of a purchase. code 0 is success. A failure is either the SDK's own (order creation
 * on the game server, a local check) or the channel's (the payment library and the store), which
 * isChannelError tells apart.
 */
public class RocketPayResult {
    public static final int SUCCESS = 0;

    private int code;
    private String message;
    private boolean channelError;
    private String gameOrderId;
    private String gameProductId;

    private RocketPayResult(int code, String message, boolean channelError) {
        this.code = code;
        this.message = message;
        this.channelError = channelError;
    }

    public static RocketPayResult newSuccessPayResult() {
        return new RocketPayResult(SUCCESS, "success", false);
    }

    public static RocketPayResult newChannelErrorPayResult(int code, String message) {
        return new RocketPayResult(code, message, true);
    }

    public static RocketPayResult newRocketErrorPayResult(int code, String message) {
        return new RocketPayResult(code, message, false);
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isChannelError() {
        return channelError;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getGameProductId() {
        return gameProductId;
    }

    public void setGameProductId(String gameProductId) {
        this.gameProductId = gameProductId;
    }

    @Override
    public String toString() {
        return "RocketPayResult{code=" + code + ", message='" + message + "', channelError=" + channelError
                + ", gameOrderId='" + gameOrderId + "', gameProductId='" + gameProductId + "'}";
    }
}
