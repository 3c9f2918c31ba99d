/*
 * Carries the signed pay parameters that PayService copies into a PipoRequest, and checks locally
 * whether the risk info inside bizContent matches the current device and user. Setters chain by
 * returning this. goodType decides subscription handling: it picks the risk-info key here and sets
 * the subscription flag of the request PayService builds.
 */
package g.channel.agegate;

import android.text.TextUtils;

import com.bytedance.ttgame.framework.module.applog.AppLogContext;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PayParams extends BaseParams {
    /**
     * goodType value that marks a subscription; isSubscription compares against it.
     */
    public static final int SUBSCRIPTION = 3;


    private String sign;
    private String merchantId;
    private long timestamp;
    private String productId;
    private int price;
    private String bizContent;
    private String orderId;
    private int goodType;

    public String getSign() {
        return sign;
    }

    public PayParams setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public PayParams setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public PayParams setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public String getProductId() {
        return productId;
    }

    public PayParams setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getBizContent() {
        return bizContent;
    }

    public PayParams setBizContent(String bizContent) {
        this.bizContent = bizContent;
        return this;
    }

    public String getOrderId() {
        return orderId;
    }

    public PayParams setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public int getPrice() {
        return price;
    }

    public PayParams setPrice(int price) {
        this.price = price;
        return this;
    }

    public int getGoodType() {
        return goodType;
    }

    public PayParams setGoodType(int goodType) {
        this.goodType = goodType;
        return this;
    }

    public boolean isSubscription() {
        return goodType == SUBSCRIPTION;
    }


    public boolean isLocalSharkBlock() {
        if (TextUtils.isEmpty(bizContent)) {
            return true;
        }
        boolean localBlock = true;
        try {
            JSONObject bizContentJson = new JSONObject(bizContent);
            // The risk info is itself JSON text nested in bizContent, under RiskInfo for
            // subscriptions and risk_info otherwise; if that key is absent, optString yields an
            // empty string, which the JSONObject constructor rejects, so the catch below leaves
            // the result true.
            JSONObject riskInfoJson = new JSONObject(isSubscription() ? bizContentJson.optString("RiskInfo") : bizContentJson.optString("risk_info"));
            String uid = riskInfoJson.optString("uid");
            String did = riskInfoJson.optString("did");
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(did)) {
                // Not blocked only when did matches the server device ID and uid matches the last
                // unique ID; a single mismatch blocks.
                localBlock = !TextUtils.equals(AppLogContext.getInstance().getServerDeviceId(), did) ||
                        !TextUtils.equals(GameSdkConfig.getsUniqueIdLast(), uid);
            }
        } catch (JSONException e) {
            // Parse failures are logged with the raw bizContent and the method still returns true.
            Timber.tag("TTPayDelegate").e(bizContent + " parse to json error:" + e.getLocalizedMessage());
        }
        return localBlock;
    }
}
