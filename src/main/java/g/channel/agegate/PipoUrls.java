/*
 * Builds endpoint URLs by joining PipoConstants.HOST with fixed paths, and declares execute and
 * cancel for implementing types.
 */
package g.channel.agegate;

public interface PipoUrls {
    /**
     * A static interface method, called as PipoUrls.getTradeUrl(); HOST is read on every call.
     */
    static String getTradeUrl(){
        return PipoConstants.HOST+"/pipo/trade/v1";
    }
    static String getUploadTokenUrl(){
        return PipoConstants.HOST+"/pipo/inner/receipt/v1";
    }
    static String getSubscriptionUploadTokenUrl(){
        return PipoConstants.HOST+"/pipo/inner/subscription/upload_token/v1";
    }
    static String getQueryOrderUrl(){
        return PipoConstants.HOST+"/pipo/inner/order/query/v1";
    }
    static String getSubscriptionQueryOrderUrl(){
        return PipoConstants.HOST+"/pipo/inner/subscription/query/v1";
    }
    void execute();
    void cancel();
}
