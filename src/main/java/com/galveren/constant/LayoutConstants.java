/*
 * Names layout resources as strings that all share one prefix. They are meant to be inflated
 * through a name lookup, as the adapters do with CommonUtil.getLayoutId. Each value must equal a
 * layout file's name without its .xml extension, or the lookup finds nothing.
 */
package com.galveren.constant;

/**
 * @desc: 类以及控件layout的常量类
 */
public class LayoutConstants {

    /**
     * Renaming a layout file means changing the matching value here, and the reverse, because
     * nothing ties them together at compile time.
     */
    public static final String ACTIVITY_LOGIN = "wqyx_activity_login";
    public static final String ACTIVITY_REGISTER = "wqyx_activity_register";
    public static final String ACTIVITY_FORGET_PASSWORD_HAVE_BIND_PHONE = "wqyx_activity_forget_password_have_bind_phone";
    //添加真实名称
    public static final String ACTIVITY_REAL_NAME_AUTHENTICATION = "wqyx_activity_real_name_authentication";
    public static final String ACTIVITY_PAY = "wqyx_activity_pay";
    //充值
    public static final String ACTIVITY_GAME_RECHARGE = "wqyx_activity_game_recharge";
    public static final String DIALOG_LOADING = "wqyx_dialog_loading";
    //注册同意协议的界面
    public static final String ACTIVITY_REGISTER_AGREEMENT = "wqyx_activity_register_agreement";
    //悬浮窗
    public static final String ACTIVITY_FLOAT = "wqyx_activity_float";
    //微信支付页面
    public static final String ACTIVITY_WECHAT_PAY = "wqyx_activity_wechat_pay";
    //alipay页面
    public static final String ACTIVITY_ALIPAY = "wqyx_activity_wechat_pay";
    public static final String ACTIVITY_UNION_PAY = "wqyx_activity_union_pay";
    //试玩页面
    public static final String ACTIVITY_TRY_PLAY = "wqyx_activity_try_play";
    //FloatView悬浮窗
    public static final String FLOATVIEW = "wqyx_floatview";
    public static final String LLY_LOADING_MORE_FOOTVIEW = "wqyx_lly_loading_more_footview";
    //支付方式页面
    public static final String ACTIVITY_PAY_WAY = "wqyx_activity_pay_way";
    /**
     * The value keeps the spelling "inpute", so the layout file has to carry that same name.
     */
    public static final String ACTIVITY_INPUTE_RECHARGE_AMOUNT = "wqyx_activity_inpute_recharge_amount";
    //注册用户手机
    public static final String ACTIVITY_REGISTER_BY_MOBILE = "wqyx_activity_register_by_mobile";


}
