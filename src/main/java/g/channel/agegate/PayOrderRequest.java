/*
 * Holds the fields of a pay order request, each mapped by Gson's @SerializedName to a snake_case
 * JSON key, and offers a local check on whether the order belongs to the current device and
 * account. Every setter returns this, so a request is built by chaining calls. isLocalSharkBlock
 * reads the exts JSON text, compares its open ID and device ID with the values the SDK holds now,
 * and reports a block unless both match.
 */
package g.channel.agegate;

import android.text.TextUtils;

import com.bytedance.ttgame.framework.module.applog.AppLogContext;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PayOrderRequest extends BaseParams {

    @SerializedName("out_order_no")
    private String outOrderNo;
    @SerializedName("uid")
    private String uid;
    @SerializedName("merchant_id")
    private String merchantId;
    @SerializedName("app_id")
    private String appId;

    /**
     * Amount kept as a long with no scale or unit applied here, so the caller's value is stored
     * and serialized exactly as given.
     */
    @SerializedName("total_amount")
    private long totalAmount;
    @SerializedName("currency")
    private String currency;
    @SerializedName("subject")
    private String subject;
    @SerializedName("body")
    private String body;
    @SerializedName("trade_time")
    private String tradeTime;
    @SerializedName("valid_time")
    private String validTime;
    @SerializedName("product_code")
    private String productCode;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("payment_type")
    private String paymentType;
    @SerializedName("trade_type")
    private String tradeType;
    @SerializedName("version")
    private String version;
    @SerializedName("sign_type")
    private String signType;
    @SerializedName("sign")
    private String sign;
    @SerializedName("notify_url")
    private String notifyUrl;
    @SerializedName("risk_info")
    private String riskInfo;
    /**
     * JSON text; isLocalSharkBlock reads its sdk_open_id and device_id keys.
     */
    @SerializedName("exts")
    private String exts;


    public String getOutOrderNo() {
        return outOrderNo;
    }

    /**
     * Setters return this so calls chain, for example new
     * PayOrderRequest().setOutOrderNo(n).setUid(u).
     */
    public PayOrderRequest setOutOrderNo(String outOrderNo) {
        this.outOrderNo = outOrderNo;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public PayOrderRequest setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public PayOrderRequest setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public PayOrderRequest setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public PayOrderRequest setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
        return this;
    }

    public String getCurrency() {
        return currency;
    }

    public PayOrderRequest setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public String getSubject() {
        return subject;
    }

    public PayOrderRequest setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public String getBody() {
        return body;
    }

    public PayOrderRequest setBody(String body) {
        this.body = body;
        return this;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public PayOrderRequest setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
        return this;
    }

    public String getValidTime() {
        return validTime;
    }

    public PayOrderRequest setValidTime(String validTime) {
        this.validTime = validTime;
        return this;
    }

    public String getProductCode() {
        return productCode;
    }

    public PayOrderRequest setProductCode(String productCode) {
        this.productCode = productCode;
        return this;
    }

    public String getProductId() {
        return productId;
    }

    public PayOrderRequest setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public PayOrderRequest setPaymentType(String paymentType) {
        this.paymentType = paymentType;
        return this;
    }

    public String getTradeType() {
        return tradeType;
    }

    public PayOrderRequest setTradeType(String tradeType) {
        this.tradeType = tradeType;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public PayOrderRequest setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getSignType() {
        return signType;
    }

    public PayOrderRequest setSignType(String signType) {
        this.signType = signType;
        return this;
    }

    public String getSign() {
        return sign;
    }

    public PayOrderRequest setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public PayOrderRequest setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
        return this;
    }

    public String getRiskInfo() {
        return riskInfo;
    }

    public PayOrderRequest setRiskInfo(String riskInfo) {
        this.riskInfo = riskInfo;
        return this;
    }

    public String getExts() {
        return exts;
    }

    public PayOrderRequest setExts(String exts) {
        this.exts = exts;
        return this;
    }

    /**
     * Returns false only when exts parses as JSON, holds non-empty sdk_open_id and device_id, and
     * both equal the current server device ID and last unique ID; every other case returns true.
     */
    public boolean isLocalSharkBlock() {
        // Null or empty exts leaves nothing to compare, so the order is treated as blocked.
        if (TextUtils.isEmpty(exts)) {
            return true;
        }
        // Starts as blocked so that missing keys and parse errors both fall through to true.
        boolean localBlock = true;
        try {
            JSONObject bizContentJson = new JSONObject(exts);
            // optString returns an empty string for a missing key, which the check below treats
            // the same as an empty value.
            String openId = bizContentJson.optString("sdk_open_id");
            String did = bizContentJson.optString("device_id");
            if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(did)) {
                // Worked example: exts {"sdk_open_id":"u1","device_id":"d1"} with server device ID
                // d1 and unique ID u1 gives false; if the device ID is now d2, the first
                // inequality is true and the order is blocked.
                localBlock = !TextUtils.equals(AppLogContext.getInstance().getServerDeviceId(), did)
                        || !TextUtils.equals(GameSdkConfig.getsUniqueIdLast(), openId);
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged; localBlock keeps its true value.
            Timber.tag("TTPayDelegate").e(exts + " parse to json error:" + e.getLocalizedMessage());
        }
        return localBlock;
    }
}
