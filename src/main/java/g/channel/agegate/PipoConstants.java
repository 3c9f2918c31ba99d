/*
 * Holds shared constants: the base host that every PipoUrls endpoint starts with, sentinels for
 * unknown int and string values, names of query types, map keys, and event names. HOST is the only
 * field that is not final, so assigning it at runtime changes every URL that PipoUrls builds
 * afterwards, while all other values are fixed at compile time.
 */
package g.channel.agegate;

/**
 * Only static members are declared, so the class is used without creating instances.
 */
public class PipoConstants {
    /**
     * PipoUrls reads this each time it builds a URL, so getTradeUrl() returns the current HOST
     * followed by "/pipo/trade/v1".
     */
    public static String HOST = "https://api.example";

    public static final int VALUE_INT_UNKNOWN = -1;
    /**
     * String counterpart of VALUE_INT_UNKNOWN, holding the literal "unknown".
     */
    public static final String VALUE_STR_UNKNOWN = "unknown";

    /**
     * Three string values that name kinds of list query.
     */
    public static final String QUERY_TYPE_SUBSCRIPTION_LIST_QUERY = "subscription_list_query";
    public static final String QUERY_TYPE_PRODUCT_LIST_QUERY = "product_list_query";
    public static final String QUERY_TYPE_PRE_REGISTER_LIST_QUERY = "pre_register_list_query";

    /**
     * The keys below are plain string names; values written under one key are found only by
     * reading with the same constant, so changing a string here changes the name seen by every
     * reader.
     */
    public static final String KEY_PAY_STATE = "pay_state";
    public static final String KEY_CUR_PAY_STATE = "cur_pay_state";
    public static final String KEY_MERCHANT_ID = "merchant_id";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_PRODUCT_ID = "product_id";
    public static final String KEY_QUERY_TYPE = "query_type";
    public static final String KEY_PAY_TYPE = "pay_type";
    public static final String KEY_CHANNEL_CODE = "channel_code";
    public static final String KEY_CHANNEL_MESSAGE = "channel_message";
    public static final String KEY_API_NAME = "api_name";
    public static final String KEY_RESULT_CODE = "result_code";
    /**
     * KEY_DETAIL_CODE and KEY_RESULT_DETAIL_CODE are different strings ("detail_code" and
     * "result_detail_code"), so data stored under one is not found under the other.
     */
    public static final String KEY_DETAIL_CODE = "detail_code";
    public static final String KEY_RESULT_MESSAGE = "result_message";
    public static final String KEY_RESULT_DETAIL_CODE = "result_detail_code";
    public static final String KEY_TIME_CONSUMING = "time_consuming";
    public static final String KEY_REQUEST_ID = "request_id";
    public static final String KEY_ORDER_ID = "order_id";
    public static final String KEY_SKU_ID = "sku_id";
    public static final String KEY_HAS_POPPED_BILING_FLOW = "has_popped_billing_flow";

    /**
     * A second group of keys for connection, query and purchase data.
     */
    public static final String KEY_CONNECT_RESULT = "connect_result";
    public static final String KEY_CONNECT_TYPE = "connect_type";
    public static final String KEY_QUERY_RESULT = "query_result";
    public static final String KEY_PURCHASE = "purchase";
    public static final String KEY_PURCHASE_SKU_ID = "purchase_sku_id";
    public static final String KEY_IS_SUBSCRIPTION = "is_subscription";
    public static final String KEY_PURCHASE_STATE = "purchase_state";
    public static final String KEY_PURCHASE_GP_ORDER_ID = "purchase_gp_order_id";
    public static final String KEY_PURCHASE_SELF_ORDER_ID = "purchase_self_order_id";
    public static final String KEY_PURCHASE_TOKEN = "purchase_token";
    public static final String KEY_ORIGINAL_JSON = "original_json";
    public static final String KEY_PURCHASE_SIGNATURE = "purchase_signature";
    /**
     * KEY_RETRY_COUNT and KEY_HAS_RETRY_COUNT are separate names, so each keeps its own value.
     */
    public static final String KEY_RETRY_COUNT = "retry_count";
    public static final String KEY_HAS_RETRY_COUNT = "has_retry_count";
    public static final String KEY_PURCHASE_LIST = "purchase_list";
    public static final String KEY_STATUS = "status";
    public static final String KEY_ORDER_STATE = "order_state";

    /**
     * 支付流程开始埋点
     */
    public static final String EVENT_PIPO_PAY_START = "pipo_pay_start";

    /**
     * 支付流程结束埋点
     */
    public static final String EVENT_PIPO_PAY_END = "pipo_pay_end";

    /**
     * 支付回调埋点
     */
    public static final String EVENT_PAY_CALLBACK_EVENT = "pay_callback_event";

    /**
     * 查询回调埋点
     */
    public static final String EVENT_QUERY_CALLBACK_EVENT = "query_callback_event";

    /**
     * 表示执行重新连接动作
     */
    public static final String EVENT_RETRY_CONNECT_EVENT = "retry_connect_event";

    /**
     * 执行删除无效订单逻辑
     */
    public static final String EVENT_REMOVE_INVALID_ORDER_EVENT = "remove_invalid_order";

    /**
     * 查询sku details失败
     */
    public static final String EVENT_QUERY_SUK_DETAILS_FAILED_EVENT = "query_sku_details_failed";

    /**
     * 重试查询sku details
     */
    public static final String EVENT_RETRY_QUERY_SKU_DETAILS_EVENT = "retry_query_sku_details_event";

    /**
     * 取消额外请求成功
     */
    public static final String EVENT_SUCCESS_CANCEL_EXTRA_REQUEST = "success_cancel_extra_request";

    /**
     * 取消额外请求失败
     */
    public static final String EVENT_FAILED_CANCEL_EXTRA_REQUEST = "failed_cancel_extra_request";

    /**
     * 查询google订单数据更新
     */
    public static final String EVENT_BILLING_QUERY_IN_GOOGLE_UPDATED = "billing_query_in_google_updated";

    /**
     * google返回订单数据更新
     */
    public static final String EVENT_PURCHASE_UPDATED_FROM_GOOGLE = "purchase_updated_from_google";

}
