package g.channel.agegate;

import java.util.List;

/** Purchases the store reports: those it holds, or those a purchase flow made. */
public interface PurchasesListener {
    void onQueryFinished(BillingResult result, List<Purchase> purchases);
}
