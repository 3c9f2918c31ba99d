/*
 * Turns a Base64-encoded pay-info JSON into PayParams. It takes sign, timestamp, merchant_id and
 * the raw biz_content from the top level, and the good type from RocketPayInfo. It then parses
 * biz_content as its own JSON for the order id, price and product id, and parses goods_detail
 * within it the same way. A null, undecodable or non-JSON input returns null. A biz_content that
 * fails to parse still returns PayParams holding the top-level fields.
 */
package com.bytedance.ttgame.channel.pay;

import android.util.Base64;

import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;

import g.channel.agegate.PayParams;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 将 Base64 编码的支付信息 JSON 转换为 I18n 的实体类
 */
public class PayInfoMapper {

     /**
      * Timber tag shared by the pay logs in this class.
      */
     private static final String TAG = "{PayService}";

    /**
     * @param base64 payInfo 的 Base64 字符串
     */
    public static PayParams transfrom(String base64, RocketPayInfo rocketPayInfo) {
        if (base64 == null) {
            return null;
        }
        JSONObject jsonObject;
        try {
            // The decoded bytes are read with the platform's default charset.
            String jsonPayload = new String(Base64.decode(base64, Base64.DEFAULT));
            jsonObject = new JSONObject(jsonPayload);
        } catch (IllegalArgumentException e) {
             e.printStackTrace();
            Timber.tag(TAG).w("base64 decode string has error, error:" + e.getMessage());
            return null;
        } catch (JSONException e) {
            Timber.tag(TAG).w("convet string to jsonObject has error, error:" + e.getMessage());
            return null;
        } catch (Exception e) {
            Timber.tag(TAG).w("transform I18nPayInfo, error:" + e.getMessage());
            return null;
        }

        PayParams payInfo = new PayParams();
        // Missing keys give "" for optString and 0 for optLong. rocketPayInfo is used outside any
        // try, so it must not be null.
        payInfo.setSign(jsonObject.optString("sign"))
                .setTimestamp(jsonObject.optLong("timestamp"))
                .setMerchantId(jsonObject.optString("merchant_id"))
                .setGoodType(rocketPayInfo.getGoodType());

        // biz_content holds a JSON document stored as a string, and is kept raw as well as parsed
        // below.
        String bizContentString = jsonObject.optString("biz_content");
        payInfo.setBizContent(bizContentString);

        try {
            JSONObject bizContentJson = new JSONObject(bizContentString);
            payInfo.setOrderId(bizContentJson.optString("order_id"));
            // Converts the amount to hundredths, so 12.5 gives 1250. Rounding to the nearest
            // hundredth keeps 1.15 at 115, and a missing amount_value (NaN) gives 0.
            payInfo.setPrice((int) Math.round(bizContentJson.optDouble("amount_value") * 100));

            // goods_detail is also JSON inside a string. If it fails to parse, the order id and
            // price already set are kept and the product id stays unset.
            String goodsDetailsString = bizContentJson.optString("goods_detail");
            JSONObject goodsDetailJson = new JSONObject(goodsDetailsString);
            payInfo.setProductId(goodsDetailJson.optString("product_id"));
        } catch (JSONException e) {
            Timber.tag(TAG).w("parse bizContentJson, error:" + e.getMessage());
        }

        return payInfo;
    }

}
