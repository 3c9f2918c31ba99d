package g.channel.agegate;

import java.util.List;

/** The store's catalog entries for a query. */
public interface SkuDetailsListener {
    void onSkuDetailsResult(BillingResult result, List<SkuDetails> skuDetailsList);
}
