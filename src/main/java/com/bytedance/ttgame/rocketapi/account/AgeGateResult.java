package com.bytedance.ttgame.rocketapi.account;

/**
 * The server's age gate judgement: the server time (seconds), the kind of age dialog the game
 * should show, the age limit, and whether a failed player is still in the cooling period.
 */
public class AgeGateResult {
    public int code;
    public String message;
    public long currentTimestamp;
    public int windowType;
    public int limitAge;
    public boolean isInCoolingPeriod;

    public AgeGateResult(int code, String message, long currentTimestamp, int windowType, int limitAge, boolean isInCoolingPeriod) {
        this.code = code;
        this.message = message;
        this.currentTimestamp = currentTimestamp;
        this.windowType = windowType;
        this.limitAge = limitAge;
        this.isInCoolingPeriod = isInCoolingPeriod;
    }
}
