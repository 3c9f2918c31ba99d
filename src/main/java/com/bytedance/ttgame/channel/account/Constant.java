/*
 * Holds the string keys and small integer codes used when reporting SDK events: event names,
 * parameter names, payment fields, account switch and logout results, and contact-permission
 * events. Every member is a public static final constant, so other classes read these values
 * directly. The keys must match what the reporting side expects. Several keys, such as LOGIN_WAY,
 * ERROR_CODE, ERROR_MSG and DURATION, repeat the same literals that MonitorRbiUtils defines for
 * itself, so the two copies have to stay in step.
 */
package com.bytedance.ttgame.channel.account;

/**
 * Only constants live here: no instances, no state and no behaviour.
 */
public class Constant {

    //bsdk 上报事件名
    public static final String CREATE_ORDER = "create_order";
    /**
     * The event-name strings below are sent as is, so renaming a Java constant is harmless but
     * editing a literal changes the reported event name.
     */
    public static final String LOGIN = "login";
    public static final String UI_FLAG = "ui_flag";

    /**
     * These are parameter keys attached to the login events above, not event names themselves.
     */
    public static final String LOGIN_TYPE = "login_type";
    public static final String LOGIN_ID = "login_id";
    public static final String SIMULATOR_CALL = "simulator_call";
    public static final String SIMULATOR_RESULT = "simulator_result";

    public static final String BSDK_LOGIN_CALL = "bsdk_login_call";
    public static final String ACTIVATION_CODE_STATUS = "activation_code_restricted";
    public static final String START_CREATE_ORDER = "start_create_order";
    public static final String CREATE_ORDER_FAIL = "create_order_fail";
    public static final String START_PURCHASE = "start_purchase";
    public static final String PURCHASE_CALL = "purchase_call";
    public static final String ACTIVATION_CODE_RESULT ="activation_code_convert_result";
    public static final String GSDK_INITIALZATION_START = "gsdk_initialzation_start";
    public static final String GSDK_INITIALZATION_FAIL = "gsdk_initialzation_fail";
    public static final String LOGIN_FAIL ="login_fail";

    /**
     * This pair encodes a boolean as 0 or 1 for a simulator-check field.
     */
    public static final int NOT_SIMULATOR = 0;
    public static final int IS_SIMULATOR = 1;
    /**
     * This 0/1 pair separates a logout done to switch accounts from a logout done on exit.
     */
    public static final int SWITCH_LOGOUT = 0;
    public static final int EXIT_LOGOUT = 1;

    public static final String SERVER_ID ="server_id";
    public static final String ROLE_ID ="role_id";
    public static final String LOGIN_WAY = "login_way";

    //bsdk 上报的参数名

    public static final String ERROR_CODE = "error_code";
    public static final String DURATION = "duration";
    public static final String ERROR_MSG = "error_msg";
    public static final String DETAIL_CODE = "detail_code";


    public static final String VIP_LEVEL = "vip_level";

    //payment
    public static final String PAY_CURRENCY = "currency";

    public static final String PAY_AMOUNT = "amount";

    public static final String REAL_PAY_CURRENCY = "real_pay_currency";

    public static final String REAL_PAY_AMOUNT = "real_pay_amount";

    public static final String PAY_TYPE = "pay_type";

    public static final String ORDER_ID = "order_id";

    public static final String CHANNEL_PRODUCT_ID = "channel_product_id";

    public static final String GAME_PRODUCT_ID = "game_product_id";

    //账号切换&账号注销
    public static final String USERCENTER_ACCOUNT_SWITCH_RESULT = "usercenter_account_switch_result"; //账号切换结果上报
    public static final String USERCENTER_ACCOUNT_LOGOUT_RESULT ="usercenter_account_logout_result"; //账号注销结果上报

    /**
     * Unlike its neighbours, this is a value to put under a currency key rather than a key.
     */
    public static final String CURRENCY_RMB ="rmb";

    public static final String APP_LOG_LAUNCH_KEY = "launch_log";

    public static final String GROWTH_DEEPEVENT = "growth_deepevent";

    public static final String LOGIN_CALL = "login_call";

    public static final String LOGIN_SUCCESS = "login_success";

    public static final String LOGIN_CHANNEL_FAIL = "login_channel_fail";

    public static final String LOGIN_CHANNEL_SUCCESS = "login_channel_success";

    public static final String PURCHASE_SUCCESS = "purchase_success";

    public static final String PURCHASE_FAIL = "purchase_fail";

    //获取通讯录权限
    public static final String GET_CONTACT_ALLOW_PERMISSION = "allow_phonebook";

    public static final String GET_CONTACT_FORBID_PERMISSION = "forbid_phonebook";

    public static final String GET_CONTACT_SHOW_PERMISSION = "acquire_phonebook_show";
}
