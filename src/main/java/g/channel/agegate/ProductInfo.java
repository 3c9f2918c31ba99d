/*
 * Plain holder for one purchasable item as PayService builds it from product or subscription
 * details: IDs, a display price string, a currency, a micros amount and a count.
 */
package g.channel.agegate;

public class ProductInfo {

    private String productId;

    /**
     * PayService fills it with the same value as productId.
     */
    private String iapId;

    private String price;

    /**
     * PayService's converters do not set count, so it keeps its default 0.
     */
    private int count;

    private String currency;

    /**
     * Price in micros as a long, copied from the details without conversion; the price string is
     * kept separately.
     */
    private long priceAmountMicros;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getIapId() {
        return iapId;
    }

    public void setIapId(String iapId) {
        this.iapId = iapId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    @Override
    public String toString() {
        return '{' +
                 ", iapId='" + iapId + '\'' +
                ", price='" + price + '\'' +
                ", count='" + count + '\'' +
                ", currency='" + currency + '\'' +
                ", priceAmountMicros='" + priceAmountMicros + '\'' +
                '}';
    }
}
