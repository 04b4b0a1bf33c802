/*
 * Gathers shared constants: resource type names for looking up resources by name, a debounce
 * interval, request codes, intent extra keys, pay method, channel and status codes, drawable and
 * animation names, key strings and float view positions. Most are final.
 * FROM_WHICH_VIEW_OF_AGREEMENT_ACTIVITY, IS_FROM_REGISTER_AGREEMENT,
 * FROM_WHICH_VIEW_OF_TRY_PLAY_ACTIVITY and the three float view position strings are non-final
 * statics. Any code can reassign them, and every reader in the process sees the last value
 * written.
 */
package com.galveren.constant;

import com.galveren.ui.account.LoginActivity;
import com.galveren.ui.account.RegisterActivity;

/**
 * @desc: 常量类名
 */
public class MyConstants {
    //背景drawable
    public static final String DRAWABLE = "drawable";
    /**
     * Resource type strings that match Android's resource folder types, for resolving a resource
     * by its name.
     */
    public static final String ANIM = "anim";
    public static final String LAYOUT = "layout";
    public static final String ID = "id";
    public static final int DEBOUNCE = 500;
    //判断是来自RegisterAgreementActivity(注册推荐，普通用户协议)界面还是Register(注册)底部的协议按钮
    public static String FROM_WHICH_VIEW_OF_AGREEMENT_ACTIVITY = RegisterActivity.class.getSimpleName();

    /**
     * Starts false and keeps its value for as long as the class stays loaded, so it is not reset
     * between screens unless some code sets it back.
     */
    public static boolean IS_FROM_REGISTER_AGREEMENT = false;

    //标识的试玩页面进入登录的
    public static String FROM_WHICH_VIEW_OF_TRY_PLAY_ACTIVITY = LoginActivity.class.getSimpleName();

    //通知游戏内支付页面更新界面
    public static final String ACTION_NOTICE_PAY_VIEW_UPDATE = "android.qwyx.intent.action"
            + "" +".notice.pay.view.update";


    //界面间跳转动画类型
    public static final class Anim{
        public static final String TRANSLATE_GO_ENTRANCE = "translate_go_entrance_activity"; //前进进入效果
        public static final String TRANSLATE_GO_EXIT = "translate_go_exit_activity"; //前进退出效果
        public static final String TRANSLATE_BACK_ENTRANCE = "translate_back_entrance_activity"; //后退进入效果
        public static final String TRANSLATE_BACK_EXIT = "translate_back_exit_activity"; //后退退出效果
    }

    public static final class RequestCode{
        /**
         * Request codes that tell returned results apart, so each one must stay distinct, as 1 and
         * 333 do.
         */
        public static final int REQUEST_UNION_PAY = 1;
        //充值界面其他金额的request code
        public static final int REQUEST_ANOTHER_AMOUNT = 333;
    }

    /**
     * Keys for extras passed between screens. Sender and receiver must use the identical string,
     * and the values mix lower and upper case, so refer to the constant rather than retyping the
     * text.
     */
    public static final class Intent{
        public static final String ROLE_ID = "role_id";
        public static final String ROLE_NAME = "role_name";
        public static final String GAME_ZONE = "game_zone";
        public static final String PHONE = "phone";
        public static final String EXT = "ext";
        public static final String UNION_PAY_URL = "UNION_PAY_URL";
        public static final String WECHAT_PAY_URL = "WECHAT_PAY_URL";

        public static final String GOODS = "goods";
        public static final String GOODS_DESC = "goods_desc";
        public static final String Amount = "amount";
        public static final String GAME_ORDER_SN = "game_order_sn";
        public static final String GAME_API_URL = "game_api_url";
        public static final String GAME_SERVER_ID = "game_server_id";
        public static final String INTENT_RECHARGE_AMOUNT = "INTENT_RECHARGE_AMOUNT";
        public static final String PAY_CHANNEL = "PAY_CHANNEL";
    }

    //0游戏内游戏外充值，1游戏内充值
    public static final class Pay{
        /**
         * PLATFORM_PAY's value is the string playformPay, so any comparison must use that exact
         * text.
         */
        public static final String ALIPAY = "alipay";
        public static final String WECHAT = "wechat";
        public static final String UNION = "union";
        public static final String PLATFORM_PAY = "playformPay";
        public static final String CASH_COUPON_PAY = "cashCouponPay";
        /**
         * Channel codes are strings, not ints, with "1" for in-game and "0" for platform. Compare
         * them with equals, not ==.
         */
        public static final String PAY_CHANNEL_GAME = "1";
        public static final String PAY_CHANNEL_PLATFORM = "0";
        /**
         * Payment status codes held as strings: "0" waiting, "1" success, "2" failed.
         */
        public static final String WAITING = "0";
        public static final String SUCCESS = "1";
        public static final String FAILED = "2";
    }

    public static final class Drawable{
        /**
         * Drawable resource names, resolved by name together with the DRAWABLE type string.
         */
        public static final String IC_LOADING_DEFAULT = "wqyx_ic_loading_default";
        //动画背景
        public static final String IC_AUTO_CLEAN = "wqyx_ic_auto_clean";
        public static final String IC_PAY_WECHAT = "wqyx_ic_pay_wechat";
        public static final String IC_PAY_ALIPAY = "wqyx_ic_pay_alipay";
        public static final String IC_PAY_UNION = "wqyx_ic_pay_union";
        public static final String IC_PAY_PLATFORM = "wqyx_ic_pay_platform";
        public static final String IC_PAY_CASH_COUPON = "wqyx_ic_pay_cash_coupon";
        public static final String corners_grey = "wqyx_shape_corners_grey";
    }

    public static final class Sp{
        /**
         * Key strings. Several values differ from their constant names: ID_CARD is idcard,
         * CASH_COUPON is vouchers and REAL_NAME is thename. Anything stored under a key is found
         * again only by that same value, so changing a value loses the earlier entries.
         */
        public static final String ID_CARD = "idcard";
        public static final String CASH_COUPON = "vouchers";
        public static final String REAL_NAME = "thename";
        public static final String MOBILE = "mobilephone";
        public static final String ACCOUNT = "account";
        public static final String PASS = "pass";
        public static final String IS_LOGIN = "isLogin";
        public static final String USER_ID = "user_id";
        public static final String REGISTER_ACCOUNT = "REGISTER_ACCOUNT";
        public static final String REGISTER_PASSWORD = "REGISTER_PASSWORD";
        public static final String REGISTER_AGREEMENT = "REGISTER_AGREEMENT";
    }

    public static final int HIDE_FLOW_VIEW_TIME = 5000;

    /**
     * Three float view position names declared on one line. They are not final, so any code can
     * reassign them, and every reader sees the last value.
     */
    public static String FLOW_VIEW_CENTER = "center", FLOW_VIEW_LEFT = "left", FLOW_VIEW_RIGHT = "right";
}
