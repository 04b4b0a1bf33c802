/*
 * Starts payments and checks order status, with one method per payment route. Each method builds a
 * form map and posts it with postWithToken, so the saved account and password go along. The
 * Alipay, WeChat and UnionPay routes return a PayBean holding the payment page address and order
 * number from the reply. The coupon and platform-coin routes return the reply's info text instead.
 * Optional goods, goodsDesc and ext are left out of the form when null, while the other game
 * fields are put as given. getOrderState is the only method that also reports to the SDK-wide pay
 * listener.
 */
package com.galveren.model;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.galveren.WqyxSDK;
import com.galveren.bean.AliPayOrderStateBean;
import com.galveren.bean.PayBean;
import com.galveren.bean.PayStateBean;
import com.galveren.constant.MyConstants;
import com.galveren.http.HttpConstants;
import com.galveren.http.MyHttpUtils;
import com.galveren.http.ValueCallBack;
import com.galveren.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付模型
 */
public class PayModel {
    /**
     * Looks up one order by its number. On success the listener hears the status first and the
     * caller's callback second. On failure the order is reversed, and the listener gets status "3"
     * with the failure message.
     */
    public void getOrderState(String orderSn, final ValueCallBack<AliPayOrderStateBean> callBack) {
        // Captured once so both reply callbacks use the same SDK instance; its pay listener is
        // read only when the reply arrives.
        final WqyxSDK instance = WqyxSDK.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put(HttpConstants.ORDER_SN, orderSn);
        MyHttpUtils.postWithToken(HttpConstants.URL_GET_ORDER_STATE, params, new ValueCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject value) {
                // value is the reply's data object when there is one, or the whole reply
                // otherwise; the order fields are read from a data object found inside value.
                JSONObject data = value.optJSONObject("data");
                String status = data.optString("status");
                String totalFee = data.optString("total_fee");
                String orderSn = data.optString("order_sn");
                String createTime = data.optString("create_time");
                // Built before the listener is told, but handed to the caller only after it.
                AliPayOrderStateBean aliPayOrderStateBean = new AliPayOrderStateBean(status, totalFee, orderSn, createTime);
                if (instance.mOnPayListener != null) {
                    // The listener gets the status exactly as returned, with an empty message;
                    // only the caller gets the full order details.
                    instance.mOnPayListener.onResponse(new PayStateBean(status, ""));
                }
                callBack.onSuccess(aliPayOrderStateBean);
            }

            @Override
            public void onFail(String msg) {
                callBack.onFail(msg);
                if (instance.mOnPayListener != null) {
                    instance.mOnPayListener.onResponse(new PayStateBean("3", msg));
                }
            }
        });
    }

    /**
     * 支付宝支付接口
     * @param totalFee 价格
     * @param toType   支付类型：1 站内 2 站外
     */
    public void alipay(String totalFee, String toType, ValueCallBack<PayBean> back) {
        // Minimal form: only game id, amount and route type, with no game order or role fields.
        HashMap<String, String> params = new HashMap<>();
        params.put(HttpConstants.GAME_ID, WqyxSDK.getInstance().getGameId());
        params.put(HttpConstants.TOTAL_FEE, totalFee);
        params.put(HttpConstants.TO_TYPE, toType);
        initAlipay(back, params);
    }

    /**
     * 支付宝支付接口
     * @param totalFee       价格
     * @param goods          商品
     * @param goodsDesc      商品描述
     * @param gameOrderSn    游戏订单号
     * @param gameApiUrl     游戏回调URL
     * @param toType         支付类型：1 站内 2 站外
     * @param gameServerId   区ID
     * @param gameServerName 区名称
     * @param roleId         角色id
     * @param roleName       角色名称
     * @param ext            额外参数
     * @param back           回调结果
     */
    public void alipay(String totalFee, String goods, String goodsDesc,
                       String gameOrderSn, String gameApiUrl, String toType,
                       String gameServerId, String gameServerName, String roleId,
                       String roleName, String ext, ValueCallBack<PayBean> back) {
        HashMap<String, String> params = new HashMap<>();
        params.put(HttpConstants.GAME_ID, WqyxSDK.getInstance().getGameId());
        params.put(HttpConstants.TOTAL_FEE, totalFee);
        if (goods != null) {
            params.put(HttpConstants.GOODS, goods);
        }
        if (goodsDesc != null) {
            params.put(HttpConstants.GOODS_DESC, goodsDesc);
        }
        params.put(HttpConstants.GAME_ORDER_SN, gameOrderSn);
        params.put(HttpConstants.GAME_API_URL, gameApiUrl);
        params.put(HttpConstants.TO_TYPE, toType);
        params.put(HttpConstants.GAME_SERVER_ID, gameServerId);
        params.put(HttpConstants.GAME_SERVER_NAME, gameServerName);
        params.put(HttpConstants.ROLE_ID, roleId);
        params.put(HttpConstants.ROLE_NAME, roleName);
        if (ext != null) {
            params.put(HttpConstants.EXT, ext);
        }
        // The try covers only building and queuing the request; the reply arrives later in
        // initAlipay's callback, outside this block.
        try {
            initAlipay(back, params);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("printStackTrace", e.toString() + "");
        }
    }

    /**
     * Shared by both alipay overloads: turns data.pay_url and data.order_sn of the reply into a
     * PayBean for the caller.
     */
    private void initAlipay(final ValueCallBack<PayBean> callBack, Map<String, String> params) {
        MyHttpUtils.postWithToken(HttpConstants.URL_ALIPAY, params, new ValueCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject value) {
                JSONObject data = value.optJSONObject("data");
                // optString gives an empty string when a field is missing, so the PayBean can hold
                // an empty address or order number.
                String url = data.optString("pay_url");
                // Same key that getOrderState posts, so this order number can be passed to it to
                // poll the order's status.
                String orderSn = data.optString("order_sn");
                PayBean payBean = new PayBean(url, orderSn);
                callBack.onSuccess(payBean);
            }

            @Override
            public void onFail(String msg) {
                callBack.onFail(msg);
            }
        });
    }

    /**
     * 微信支付接口
     */
    public void wechatPay(String totalFee, String infoName, String infoId, String toType, ValueCallBack<PayBean> back) {
        // info_s is always the fixed text Android; info_n and info_id come from the caller.
        HashMap<String, String> params = new HashMap<>();
        params.put(HttpConstants.GAME_ID, WqyxSDK.getInstance().getGameId());
        params.put(HttpConstants.TOTAL_FEE, totalFee);
        params.put(HttpConstants.INFO_S, "Android");
        params.put(HttpConstants.INFO_N, infoName);
        params.put(HttpConstants.INFO_ID, infoId);
        params.put(HttpConstants.TO_TYPE, toType);
        initWechatPay(back, params);
    }

    /**
     * 微信直接支付
     * @param totalFee       价格
     * @param goods          商品
     * @param goodsDesc      商品描述
     * @param gameOrderSn    游戏订单号
     * @param gameApiUrl     游戏回调URL
     * @param toType         支付类型：1 站内 2 站外
     * @param gameServerId   区ID
     * @param gameServerName 区名称
     * @param roleId         角色id
     * @param roleName       角色名称
     * @param ext            额外参数
     * @param back           回调结果
     */
    public void wechatPay(String totalFee, String infoName, String infoId,
                          String goods, String goodsDesc, String gameOrderSn,
                          String gameApiUrl, String toType, String gameServerId,
                          String gameServerName, String roleId, String roleName,
                          String ext, ValueCallBack<PayBean> back) {
        // Same fields as the short wechatPay, plus the game order and role fields, posted to the
        // same endpoint.
        HashMap<String, String> params = new HashMap<>();
        params.put(HttpConstants.GAME_ID, WqyxSDK.getInstance().getGameId());
        params.put(HttpConstants.TOTAL_FEE, totalFee);
        params.put(HttpConstants.INFO_S, "Android");
        params.put(HttpConstants.INFO_N, infoName);
        params.put(HttpConstants.INFO_ID, infoId);
        if (goods != null) {
            params.put(HttpConstants.GOODS, goods);
        }
        if (goodsDesc != null) {
            params.put(HttpConstants.GOODS_DESC, goodsDesc);
        }
        params.put(HttpConstants.GAME_ORDER_SN, gameOrderSn);
        params.put(HttpConstants.GAME_API_URL, gameApiUrl);
        params.put(HttpConstants.TO_TYPE, toType);
        params.put(HttpConstants.GAME_SERVER_ID, gameServerId);
        params.put(HttpConstants.GAME_SERVER_NAME, gameServerName);
        params.put(HttpConstants.ROLE_ID, roleId);
        params.put(HttpConstants.ROLE_NAME, roleName);
        if (ext != null) {
            params.put(HttpConstants.EXT, ext);
        }
        initWechatPay(back, params);
    }

    /**
     * Same reply handling as initAlipay: the PayBean holds data.pay_url and data.order_sn.
     */
    private void initWechatPay(final ValueCallBack<PayBean> callBack, Map<String, String> params) {
        MyHttpUtils.postWithToken(HttpConstants.URL_WECHAT_PAY, params, new ValueCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject value) {
                JSONObject data = value.optJSONObject("data");
                String url = data.optString("pay_url");
                String orderSn = data.optString("order_sn");
                PayBean payBean = new PayBean(url, orderSn);
                callBack.onSuccess(payBean);
            }

            @Override
            public void onFail(String msg) {
                callBack.onFail(msg);
            }
        });
    }

    /**
     * 点卷支付
     * @param totalFee 支付金额
     * @param goods 商品名称
     * @param goodsDesc 商品描述
     * @param gameOrderSn 游戏订单号
     * @param gameApiUrl 游戏回调url
     * @param gameServerId 区ID
     * @param gameServerName 区名称
     * @param roleId 角色id
     * @param roleName 角色名称
     * @param ext 额外参数
     */
    public void cashCouponPay(String totalFee, String goods, String goodsDesc,
                              String gameOrderSn, String gameApiUrl,
                              String gameServerId, String gameServerName, String roleId,
                              String roleName, String ext, ValueCallBack<String> back) {
        // No to_type here, unlike the Alipay, WeChat and UnionPay forms.
        Map<String, String> params = new HashMap<>();
        params.put(HttpConstants.GAME_ID, WqyxSDK.getInstance().getGameId());
        params.put(HttpConstants.TOTAL_FEE, totalFee);
        if (goods != null) {
            params.put(HttpConstants.GOODS, goods);
        }
        if (goodsDesc != null) {
            params.put(HttpConstants.GOODS_DESC, goodsDesc);
        }
        params.put(HttpConstants.GAME_ORDER_SN, gameOrderSn);
        params.put(HttpConstants.GAME_API_URL, gameApiUrl);
        params.put(HttpConstants.GAME_SERVER_ID, gameServerId);
        params.put(HttpConstants.GAME_SERVER_NAME, gameServerName);
        params.put(HttpConstants.ROLE_ID, roleId);
        params.put(HttpConstants.ROLE_NAME, roleName);
        if (ext != null) {
            params.put(HttpConstants.EXT, ext);
        }
        initCashCouponPay(back, params);
    }

    /**
     * Hands the caller only the info text of what MyHttpUtils passed, or an empty string when info
     * is missing.
     */
    private void initCashCouponPay(final ValueCallBack callBack, Map<String, String> params) {
        // postWithToken adds the saved username and password, so the payment is tied to the
        // account saved on the device, not to anything passed in.
        MyHttpUtils.postWithToken(HttpConstants.URL_CASH_COUPON_PAY, params, new ValueCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject value) {
                callBack.onSuccess(value.optString("info"));
            }

            @Override
            public void onFail(String msg) {
                callBack.onFail(msg);
            }
        });
    }

    /**
     * 平台币支付
     * @param totalFee 支付金额
     * @param goods 商品名称
     * @param goodsDesc 商品描述
     * @param gameOrderSn 游戏订单号
     * @param gameApiUrl 游戏回调url
     * @param gameServerId 区ID
     * @param gameServerName 区名称
     * @param roleId 角色id
     * @param roleName 角色名称
     * @param ext 额外参数
     */
    public void platformPay(String totalFee, String goods, String goodsDesc,
                            String gameOrderSn, String gameApiUrl,
                            String gameServerId, String gameServerName, String roleId,
                            String roleName, String ext, ValueCallBack<String> back) {
        // Same fields as cashCouponPay, posted to the platform-coin endpoint instead. Only the put
        // order differs, and a HashMap keeps no order anyway.
        Map<String, String> params = new HashMap<>();
        params.put(HttpConstants.GAME_ID, WqyxSDK.getInstance().getGameId());
        params.put(HttpConstants.TOTAL_FEE, totalFee);
        params.put(HttpConstants.GAME_ORDER_SN, gameOrderSn);
        params.put(HttpConstants.GAME_API_URL, gameApiUrl);
        if (goods != null) {
            params.put(HttpConstants.GOODS, goods);
        }
        if (goodsDesc != null) {
            params.put(HttpConstants.GOODS_DESC, goodsDesc);
        }
        params.put(HttpConstants.GAME_SERVER_ID, gameServerId);
        params.put(HttpConstants.GAME_SERVER_NAME, gameServerName);
        params.put(HttpConstants.ROLE_ID, roleId);
        params.put(HttpConstants.ROLE_NAME, roleName);
        if (ext != null) {
            params.put(HttpConstants.EXT, ext);
        }
        initPlatformPay(back, params);
    }

    /**
     * Like initCashCouponPay, hands the caller only the info text.
     */
    private void initPlatformPay(final ValueCallBack callBack, Map<String, String> params) {
        MyHttpUtils.postWithToken(HttpConstants.URL_PLATFORM_PAY, params, new ValueCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject value) {
                callBack.onSuccess(value.optString("info"));
            }

            @Override
            public void onFail(String msg) {
                callBack.onFail(msg);
            }
        });
    }

    /**
     * 银联快捷支付
     * @param totalFee 支付金额
     * @param goods 商品名称
     * @param goodsDesc 商品描述
     * @param gameOrderSn 游戏订单号
     * @param gameApiUrl 游戏回调url
     * @param toType     站内站外
     * @param gameServerId 区ID
     * @param gameServerName 区名称
     * @param roleId 角色id
     * @param roleName 角色名称
     * @param ext 额外参数
     */
    public void unionPay(String totalFee, String goods, String goodsDesc, String gameOrderSn,
                         String gameApiUrl, String toType, String gameServerId, String gameServerName, String roleId,
                         String roleName, String ext, final ValueCallBack<PayBean> callBack) {
        // to_type is always sent. The goods, game order and role fields are added only when toType
        // equals MyConstants.Pay.PAY_CHANNEL_GAME, so for any other value the server sees just
        // game id, amount and route type.
        Map<String, String> params = new HashMap<>();
        params.put(HttpConstants.GAME_ID, WqyxSDK.getInstance().getGameId());
        params.put(HttpConstants.TOTAL_FEE, totalFee);
        params.put(HttpConstants.TO_TYPE, toType);
        if (TextUtils.equals(toType, MyConstants.Pay.PAY_CHANNEL_GAME)) {
            if (goods != null) {
                params.put(HttpConstants.GOODS, goods);
            }
            if (goodsDesc != null) {
                params.put(HttpConstants.GOODS_DESC, goodsDesc);
            }
            params.put(HttpConstants.GAME_ORDER_SN, gameOrderSn);
            params.put(HttpConstants.GAME_API_URL, gameApiUrl);
            params.put(HttpConstants.GAME_SERVER_ID, gameServerId);
            params.put(HttpConstants.GAME_SERVER_NAME, gameServerName);
            params.put(HttpConstants.ROLE_ID, roleId);
            params.put(HttpConstants.ROLE_NAME, roleName);
            if (ext != null) {
                params.put(HttpConstants.EXT, ext);
            }
        }
        MyHttpUtils.postWithToken(HttpConstants.URL_UNION_PAY, params, new ValueCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject value) {
                // Read when the reply arrives, not when the request is sent, so a login that
                // completes in between changes what is appended.
                String userName = (String) SharedPreferencesUtil.get(HttpConstants.ACCOUNT, "");
                String password = (String) SharedPreferencesUtil.get("pass", "");
                JSONObject data = value.optJSONObject("data");
                // The saved account and password are added with '&', which expects pay_url to
                // already contain a query string. Uri.encode keeps characters such as spaces or &
                // from breaking it, so an account "a b" is added as a%20b.
                String url = data.optString("pay_url") + "&username=" + Uri.encode(userName) + "&password=" + Uri.encode(password);
                String orderSn = data.optString("order_sn");
                PayBean payBean = new PayBean(url, orderSn);
                callBack.onSuccess(payBean);
            }

            @Override
            public void onFail(String msg) {
                callBack.onFail(msg);
            }
        });
    }
}
