package g.channel.agegate;

import android.app.Activity;

import java.util.List;

/** The pay library's calls. Every answer goes to the config's PipoObserver. */
public interface PipoPayApi {
    void initOnApplication(PipoConfig config);

    void newPay(Activity activity, PipoRequest pipoRequest);

    void queryProductDetails(List<String> productIds);

    void querySubscriptionDetails(List<String> subscriptionIds);

    void queryPreregisterRewards();

    void acquirePreregisterRewards(PipoRequest pipoRequest);

    PipoConfig getConfiguration();

    /** Cancels the pending orders and disconnects; a later initOnApplication starts afresh. */
    void release();
}
