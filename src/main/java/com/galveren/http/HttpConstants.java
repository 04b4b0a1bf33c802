/*
 * Holds the endpoint addresses and form-field names that the SDK's request code uses. Every
 * endpoint is the same API script address plus a query that picks a module with m and an action
 * with a, so requests differ only in that query and in their posted form fields. The server root
 * is read once, when the class first loads, because all these fields are static finals. Changing
 * the galveren.server property after that point has no effect on them. The rest of the constants
 * are keys under which values are posted as form fields or stored on the device.
 */
package com.galveren.http;

public class HttpConstants {
    public static final String BASE_URL = "api.gamesdk.example";
    /**
     * The system property "galveren.server" (for example http://127.0.0.1:8089) points the SDK at
     * another server; without it the given https address is used.
     */
    public static final String URL = System.getProperty("galveren.server", "https://" + BASE_URL) + "/api.php?";
    /**
     * url地址
     */
    public static final String URL_LOGIN = URL + "m=public&a=login";
    /**
     * Each endpoint adds its m and a pair to URL, which already ends in '?'. With no property set,
     * URL_REGISTER therefore ends in api.php?m=public&a=register.
     */
    public static final String URL_REGISTER = URL + "m=public&a=register";
    public static final String URL_USER_INFO = URL + "m=public&a=getUserInfo";
    public static final String URL_FORGET_PASSWORD = URL + "m=public&a=Forgotpassword";
    public static final String URL_MODIFY_PASSWORD = URL + "m=user&a=modify_pwd";
    public static final String URL_GET_VERIFICATION = URL + "m=public&a=send_code";
    public static final String URL_BIND_PHONE = URL + "m=user&a=bind_mobile";
    public static final String URL_UNBIND_PHONE = URL + "m=public&a=unbundling";
    public static final String URL_GET_TRY_PLAY_ACCOUNT = URL + "m=public&a=Akeytotryout";
    public static final String URL_TRY_PLAY = URL + "m=public&a=registered";
    public static final String URL_REGISTER_BY_MOBILE = URL + "m=public&a=progenitor";
    public static final String URL_GET_ORDER_STATE = URL + "m=user&a=get_order_status";
    public static final String URL_ALIPAY = URL + "m=pay&a=kj_ali_wap_pay_get_url";
    /**
     * Unlike the other endpoints, this one carries two more fixed query parameters, op and
     * channel, besides m and a.
     */
    public static final String URL_WECHAT_PAY = URL + "m=pay&a=do_pay&op=get_url&channel=KjWxWap";
    public static final String URL_PLATFORM_PAY = URL + "m=pay&a=doConvert";
    public static final String URL_UNION_PAY = URL + "m=pay&a=getkuaijie_url";
    public static final String URL_CASH_COUPON_PAY = URL + "m=pay&a=doConvertLQ";
    public static final String URL_CUSTOMER_SERVICE = URL + "m=public&a=contact";
    public static final String URL_REAL_NAME_AUTHENTICATION = URL + "m=public&a=authentication";
    public static final String URL_GIFT_LIST = URL + "m=user&a=gamecard_list";
    public static final String URL_REPORT_CHAT_LOG = URL + "m=player&a=chat_info";
    public static final String URL_REPORT_UPGRADE = URL + "m=player&a=upgrade";
    public static final String URL_REGISTER_AGREEMENT = URL + "m=public&a=agreement";
    public static final String URL_MORE_GAME = URL + "m=public&a=moregames";
    /**
     * From here on the constants are names, not addresses; MyHttpUtils copies each map entry into
     * a posted form field under its key.
     */
    public static final String MOBILE_ID = "mobileId";
    /**
     * Besides naming a field, ACCOUNT is the preference key under which LoginModel stores the
     * logged-in account name and from which postWithToken reads it back.
     */
    public static final String ACCOUNT = "account";
    public static final String PASSWORD = "password";
    public static final String GAME_ID = "game_id";
    public static final String UNIQUE_FLAG = "unique_flag";
    public static final String AGREEMENT = "agreement";
    /**
     * USER_NAME and PASSWORD are the keys that postWithToken fills from saved preferences,
     * replacing any value a caller put under them.
     */
    public static final String USER_NAME = "username";
    public static final String MOBILE_PHONE = "mobilephone";
    public static final String CAPTCHA = "captcha";
    public static final String VERIFICATION = "verification";
    public static final String CODE_TYPE = "code_type";
    public static final String MOBILE = "mobile";
    /**
     * 支付接口key
     */
    public static final String TOTAL_FEE = "total_fee";
    public static final String GOODS = "goods";
    public static final String GOODS_DESC = "goods_desc";
    public static final String GAME_ORDER_SN = "game_order_sn";
    public static final String GAME_API_URL = "game_api_url";
    public static final String TO_TYPE = "to_type";
    public static final String GAME_SERVER_ID = "game_server_id";
    public static final String GAME_SERVER_NAME = "game_server_name";
    public static final String ROLE_ID = "role_id";
    public static final String ROLE_NAME = "role_name";
    public static final String EXT = "ext";
    public static final String INFO_S = "info_s";
    public static final String INFO_N = "info_n";
    public static final String INFO_ID = "info_id";
    public static final String ORDER_SN = "order_sn";
    public static final String INFO = "info";
    public static final String SERVER_ID = "server_id";
    public static final String TIME = "time";
    /**
     * Same name as the literal that both post helpers write, with value 1, into every request.
     */
    public static final String SYSTEM_PLATFORM = "system_platform";
    public static final String VIP = "vip";
    public static final String SERVER_NAME = "server_name";
    public static final String TYPE = "type";
    public static final String ROLE_PLATFORM = "role_platform";
    public static final String LEVEL = "level";
    public static final String CREATE_ROLE_TIME = "create_role_time";
    public static final String CHANNEL_ID = "channel_id";
    public static final String GAME_TYPE = "game_type";
}
