package g.channel.agegate;

/** Told of each state an order enters. */
public interface PayStateListener {
    void onPayState(PayOrder order, PayStateName state);
}
