package g.channel.agegate;

import java.util.List;

/** The answer of a product or subscription details query: code 0 and the products found. */
public class ProductQueryResult {
    private int code;
    private String message;
    private List<ProductInfo> productInfoList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ProductInfo> getProductInfoList() {
        return productInfoList;
    }

    public void setProductInfoList(List<ProductInfo> productInfoList) {
        this.productInfoList = productInfoList;
    }
}
