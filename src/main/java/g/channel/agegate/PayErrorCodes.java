/*
 * Integer result codes for pay calls: 0 for success, negative values for account state (not logged
 * in, not bound), and 101 to 107 for payment outcomes and checkout or H5 trigger results.
 */
package g.channel.agegate;

public final class PayErrorCodes {
    public static final int SUCCESS = 0;
    public static final int ERROR_NOT_LOGIN = -101;
    public static final int ERROR_NOT_BIND = -102;
    public static final int PAY_RESULT_PROCESSING = 101;
    public static final int PAY_RESULT_FAILED = 102;
    public static final int PAY_RESULT_TIMEOUT = 103;
    public static final int PAY_RESULT_CANCELED = 104;
    public static final int PAY_CHECKOUT_COUNTER_TRIGGER_FAILED = 105;
    public static final int PAY_H5_TRIGGER_CALLBACK = 106;
    public static final int PAY_H5_TRIGGER_FAILED = 107;
}
