/*
 * A plain mutable holder whose setters return this, so a request is built in one chain, for
 * example new PipoRequest().setMerchantId(m).setBizContent(c).setSign(s). Unset strings stay null,
 * the timestamp stays 0 and subscription stays false. The merchant id is read by the pay states
 * and sent with token uploads and order queries, and it is also kept in the stored order params.
 */
package g.channel.agegate;

/**
 * One pay as the game server signed it: the merchant, the signed biz content (the order) and who
 * pays.
 */
public class PipoRequest {
    /**
     * The game server's signature over the request; this class only carries it.
     */
    private String sign;
    private String merchantId;
    private long timestamp;
    private String bizContent;
    private String deviceId;
    private String merchantUserId;
    /**
     * False unless setSubscription(true) is called.
     */
    private boolean subscription;

    public String getSign() {
        return sign;
    }

    public PipoRequest setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public PipoRequest setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public PipoRequest setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public String getBizContent() {
        return bizContent;
    }

    public PipoRequest setBizContent(String bizContent) {
        this.bizContent = bizContent;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public PipoRequest setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getMerchantUserId() {
        return merchantUserId;
    }

    public PipoRequest setMerchantUserId(String merchantUserId) {
        this.merchantUserId = merchantUserId;
        return this;
    }

    public boolean isSubscription() {
        return subscription;
    }

    public PipoRequest setSubscription(boolean subscription) {
        this.subscription = subscription;
        return this;
    }
}
