/*
 * Gson reads the game server's goods reply into this object, and SerializedName maps the JSON keys
 * code, message and data onto the fields. GoodsData wraps the list, and each Goods item carries a
 * product id, a goods type, a currency, a price and a price text. isSuccess looks only at the
 * code, so a caller still has to check the data before reading the goods. Goods has setters for
 * currency, price and price text only, so those three can be rewritten after parsing while the id
 * and type stay as parsed.
 */
package com.bytedance.ttgame.rocketapi.pay;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The game server's goods list for a role: code 0 and the goods, or an error code and message. */
public class RocketGoods {
    @SerializedName("code")
    private int code;
    /**
     * The JSON key is message, but the field and getter use msg.
     */
    @SerializedName("message")
    private String msg;
    @SerializedName("data")
    private GoodsData rocketGoods;

    public RocketGoods(int code, String msg, GoodsData rocketGoods) {
        this.code = code;
        this.msg = msg;
        this.rocketGoods = rocketGoods;
    }

    /**
     * Only code 0 counts as success, and getRocketGoods can still be null then, as the check in
     * toString allows.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public GoodsData getRocketGoods() {
        return rocketGoods;
    }

    @Override
    public String toString() {
        // Prints only the goods list of data, or null when data is absent.
        return "RocketGoods{code=" + code + ", msg='" + msg + "', goods=" + (rocketGoods == null ? null : rocketGoods.goods) + '}';
    }

    /**
     * Gson leaves goods null when the key is missing, so getGoods can return null rather than an
     * empty list.
     */
    public static class GoodsData {
        @SerializedName("goods")
        private List<Goods> goods;

        public List<Goods> getGoods() {
            return goods;
        }
    }

    /** One goods item; price is in hundredths of the currency unit. */
    public static class Goods {
        @SerializedName("product_id")
        private String productId;
        @SerializedName("goods_type")
        private int goodsType;
        @SerializedName("currency_type")
        private String currencyType;
        /**
         * The price is in hundredths of the currency unit: 199 means 1.99.
         */
        @SerializedName("price")
        private long price;
        @SerializedName("price_desc")
        private String priceDesc;

        public String getProductId() {
            return productId;
        }

        public int getGoodsType() {
            return goodsType;
        }

        public String getCurrencyType() {
            return currencyType;
        }

        /**
         * Together with setPrice and setPriceDesc, this lets a caller swap in other currency and
         * price values after parsing.
         */
        public void setCurrencyType(String currencyType) {
            this.currencyType = currencyType;
        }

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public String getPriceDesc() {
            return priceDesc;
        }

        public void setPriceDesc(String priceDesc) {
            this.priceDesc = priceDesc;
        }

        @Override
        public String toString() {
            return "{productId='" + productId + "', goodsType=" + goodsType + ", currencyType='" + currencyType
                    + "', price=" + price + ", priceDesc='" + priceDesc + "'}";
        }
    }
}
