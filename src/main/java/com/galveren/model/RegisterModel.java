/*
 * Talks to the account server for the registration screen. One request fetches a server-generated
 * account name; the other registers an account. Both post a parameter map through MyHttpUtils.post
 * and turn its JSONObject callback into the caller's typed ValueCallBack. A successful
 * registration writes the returned user fields and the hashed password into SharedPreferencesUtil
 * and marks the user as logged in. It then notifies the caller, and after that the SDK-wide login
 * listener on WqyxSDK if one is set.
 */
package com.galveren.model;

import com.galveren.WqyxSDK;
import com.galveren.bean.UserInfoBean;
import com.galveren.http.HttpConstants;
import com.galveren.http.MyHttpUtils;
import com.galveren.http.ValueCallBack;
import com.galveren.utils.DeviceIdUtil;
import com.galveren.utils.MD5Util;
import com.galveren.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册model
 */

public class RegisterModel {

    /**
     * 自动生成账号
     *
     * @param callBack
     */
    public void getTryPlayAccount(final ValueCallBack<String> callBack) {
        // The request carries no parameters, but post still needs a map, so an empty one is
        // passed.
        Map<String, String> map = new HashMap<>();
        MyHttpUtils.post(HttpConstants.URL_GET_TRY_PLAY_ACCOUNT, map, new ValueCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject value) {
                // optString returns an empty string rather than throwing when "data" is absent, so
                // the caller may receive an empty account.
                String account = value.optString("data");
                callBack.onSuccess(account);
            }

            @Override
            public void onFail(String message) {
                callBack.onFail(message);
            }
        });
    }

    /**
     * 注册接口
     *
     * @param account
     * @param password
     */
    public void register(final String account, final String password, final ValueCallBack<UserInfoBean> callBack) {
        final WqyxSDK instance = WqyxSDK.getInstance();
        Map<String, String> map = new HashMap<>();
        map.put("username", account);
        // Only the MD5 digest of the password is sent, and that same digest is what gets stored
        // under "pass" after success.
        map.put("password", MD5Util.getMd5(password));
        map.put("game_type", "1");
        map.put("game_id", instance.getGameId());
        map.put("unique_flag", DeviceIdUtil.getDeviceId());
        map.put("channel_id", WqyxSDK.getInstance().getChannelId());
        MyHttpUtils.post(HttpConstants.URL_REGISTER, map, new ValueCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject value) {
                JSONObject jsonObject = value.optJSONObject("data");
                String user_id = jsonObject.optString("user_id");
                String username = jsonObject.optString("username");
                String vouchers = jsonObject.optString("vouchers");
                String thename = jsonObject.optString("thename");
                String mobilephone = jsonObject.optString("mobilephone");
                String idcard = jsonObject.optString("idcard");
                // Only user_id and username go into the bean; vouchers, real name, phone and id
                // card are kept only in shared preferences.
                UserInfoBean bean = new UserInfoBean(user_id, username);
                //保存用户信息到SP
                SharedPreferencesUtil.save("user_id", user_id);
                SharedPreferencesUtil.save("account", username);
                SharedPreferencesUtil.save("pass", MD5Util.getMd5(password));
                SharedPreferencesUtil.save("isLogin", true);
                SharedPreferencesUtil.save("thename", thename);
                SharedPreferencesUtil.save("vouchers", vouchers);
                SharedPreferencesUtil.save("mobilephone", mobilephone);
                SharedPreferencesUtil.save("idcard", idcard);
                // The caller's callback runs only after every preference is written, so a screen
                // reacting to it can read the saved values. The global login listener is told
                // afterwards, and only when one is set.
                callBack.onSuccess(bean);
                //登录成功回调
                WqyxSDK instance = WqyxSDK.getInstance();
                if (instance.mOnLoginListener != null) {
                    instance.mOnLoginListener.onSuccess(bean);
                }
            }

            @Override
            public void onFail(String message) {
                callBack.onFail(message);
            }
        });
    }

}
