/*
 * Describes the outcome of a pay or preregister operation: a main code, a detail code, a message,
 * the product and order IDs, and a string map of extra data. The static constants group code
 * values by source: general and account errors, server-side pay steps, billing responses, IAB
 * helper errors, goods and order errors, and SDK-internal errors. PayService fills instances from
 * PipoError results, using SUCCESS on success and the service's own code on failure.
 */
package g.channel.agegate;

import java.util.HashMap;
import java.util.Map;

public class PayResult {
    /**
     * SUCCESS, ERROR_NOT_LOGIN and ERROR_NOT_BIND hold the same values as the constants of the
     * same names in PayErrorCodes.
     */
    public static final int SUCCESS = 0;

    public static final int ERROR_NOT_LOGIN = -101;
    public static final int ERROR_NOT_BIND = -102;
    public static final int ERROR_OTHER = -103;
    public static final int ERROR_NETWORK_UNAVILABLE = -104;
    public static final int ERROR_VISITOR_NOT_ALLOW_PAY = -2019;

    //用户参数错误
    public static final int ERROR_API_PARAMS = -1001;
    public static final int ERROR_LOGIN_STATE = -1002;
    public static final int ERROR_SIGN_ERROR = -1009;

    /**
     * These sit in a positive 201 to 206 range, apart from the 101 to 107 pay outcomes in
     * PayErrorCodes.
     */
    public static final int PAY_RESULT_PARAMS_ERROR = 201;
    public static final int PAY_RESULT_CREATE_ORDER_ERROR = 202;
    public static final int PAY_RESULT_GOOGLE_ERROR = 203;
    public static final int PAY_RESULT_UPLOAD_TOKEN_ERROR = 204;
    public static final int PAY_RESULT_QUERY_ORDER_ERROR = 205;
    public static final int PAY_RESULT_USER_CANCEL = 206;

    //系统错误
    public static final int ERROR_SYSTEM = -5000;


    /**
     * The two blocking codes differ by one digit, -4001 against -40001, so check the digit count
     * when matching them.
     */
    public static final int SHARK_BLOCKING = -4001;
    public static final int SHARK_LOCAL_BLOCKING = -40001;

    //BillingResult 定义的错误码
    /**
     * User canceled
     */
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    /**
     * Network connection is down
     */
    public static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;
    /**
     * Billing API version is not supported for the type requested
     */
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * Requested product is not available for purchase
     */
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    /**
     * Invalid arguments provided to the API. This error can also indicate
     * that the application was not correctly signed
     * or properly set up for in-app billing in Google Play
     */
    public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    /**
     * Fatal error during the API action
     */
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    /**
     * Failure to purchase since item is already owned
     */
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    /**
     * Failure to consume since item is not owned
     */
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    /**
     * IAP 重传
     */
    public static final int BILLING_RESPONSE_RESULT_UPLOAD_TOKEN = 9;

    // IABHELPER_ERROR_BASE error codes
    public static final int IABHELPER_REMOTE_EXCEPTION = -3001;
    public static final int IABHELPER_BAD_RESPONSE = -3002;
    public static final int IABHELPER_VERIFICATION_FAILED = -3003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -3004;
    public static final int IABHELPER_USER_CANCELLED = -3005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -3006;
    public static final int IABHELPER_MISSING_TOKEN = -3007;
    public static final int IABHELPER_UNKNOWN_ERROR = -3008;
    public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -3009;
    public static final int IABHELPER_INVALID_CONSUMPTION = -3010;
    public static final int IABHELPER_SUBSCRIPTION_UPDATE_NOT_AVAILABLE = -3011;

    /**
     * Goods and order errors run consecutively from -2008 to -2014; ERROR_VISITOR_NOT_ALLOW_PAY,
     * at -2019, lies in the same thousand but outside this run.
     */
    public static final int ERROR_GET_GOODS_INFO = -2008;
    public static final int ERROR_GOODS_VERYFIY = -2009;
    public static final int ERROR_ORDER_HAS_CREATE = -2010;
    public static final int ERROR_CREATE_ORDER = -2011;
    public static final int ERROR_UPLOAD_TOKEN = -2012;
    public static final int ERROR_ORDER_NOT_EXIST = -2013;
    public static final int ERROR_QUERY_ORDER = -2014;


    //SDK 使用的错误码
    public static final int M_QUERY_GOOGLE_SERVICE_ERROR = -6000;
    /**
     * SDK codes continue the -6000 series one by one up to M_MAX_TIMES_OF_CHECK_ORDER at -6008.
     */
    public static final int M_BIND_GOOGLE_SERVICE_ERROR = -6001;
    public static final int M_IABHELPER_ERROR_BILLING_NOT_SUPPORTED_IN_APP = -6002;
    public static final int M_IABHELPER_ERROR_BILLING_NOT_SUPPORTED_SUBS = -6003;
    public static final int M_IABHELPER_REMOTE_EXCEPTION = -6004;
    public static final int M_QUERY_WALLET = -6005;
    public static final int M_QUERY_PRODUCT = -6006;
    public static final int M_BUY_COINS = -6007;
    public static final int M_MAX_TIMES_OF_CHECK_ORDER = -6008;


    /**
     * Main result code; PayService sets SUCCESS on success and PipoError's code on failure, so
     * failure values are not limited to the constants above.
     */
    private int code;
    /**
     * Finer code, copied from PipoError for both success and failure results.
     */
    private int detailCode;
    private String msg;
    private String productId;
    private String orderId;
    /**
     * Starts as an empty map, so getExtraInfo returns a usable map unless setExtraInfo is given
     * null.
     */
    private Map<String, String> extraInfo = new HashMap<>();

    /**
     * Leaves code at 0, which equals SUCCESS, and msg null.
     */
    public PayResult() {
    }

    public PayResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getDetailCode() {
        return detailCode;
    }

    public void setDetailCode(int detailCode) {
        this.detailCode = detailCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns the field itself, not a copy, so entries a caller adds change this result.
     */
    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    /**
     * Replaces the map wholesale; it accepts only a HashMap, though the field and getter are typed
     * as Map.
     */
    public void setExtraInfo(HashMap<String, String> extraInfo) {
        this.extraInfo = extraInfo;
    }

}
