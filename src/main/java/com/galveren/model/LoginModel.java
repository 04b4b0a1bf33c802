/*
 * Runs the login flow and fetches a trial account, turning MyHttpUtils JSON results into what
 * callers need. The trial-account request goes through post, so no saved credentials are sent.
 * login decides which form of the password to send and posts it with the device id and game id. On
 * success it saves the returned profile and the password it sent in preferences before notifying
 * anyone, and postWithToken later reads that saved account and password for other requests. The
 * caller's callback hears each outcome first, then the SDK-wide login listener when one is set.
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
 * 登录模型类
 */
public class LoginModel {

    public void getTryPlayAccount(final ValueCallBack<String> callBack) {
        Map<String, String> params = new HashMap<>();
        MyHttpUtils.post(HttpConstants.URL_GET_TRY_PLAY_ACCOUNT, params, new ValueCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject value) {
                // Reads data as a string. MyHttpUtils passes the whole reply here when data is not
                // a JSON object and info is non-empty, so a string data field is found at this
                // level.
                callBack.onSuccess(value.optString("data"));
            }

            @Override
            public void onFail(String msg) {
                callBack.onFail(msg);
            }
        });
    }

    /**
     * 登录接口
     * @param account 账号名
     * @param password 密码
     */
    public void login(final String account, final String password, final ValueCallBack<UserInfoBean> callBack) {
        String passMd5;
        // Input shorter than 20 characters is treated as plain text and hashed. For input of 20 or
        // more characters, the saved 'pass' value is sent in its place if it contains the input,
        // so a saved value passed back in is not hashed a second time. Otherwise the long input is
        // hashed too.
        if (password.length() < 20) {
            passMd5 = MD5Util.getMd5(password);
        } else {
            passMd5 = (String) SharedPreferencesUtil.get("pass", "");
            if (!passMd5.contains(password)) {
                passMd5 = MD5Util.getMd5(password);
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put(HttpConstants.USER_NAME, account);
        params.put(HttpConstants.PASSWORD, passMd5);
        params.put(HttpConstants.GAME_ID, WqyxSDK.getInstance().getGameId());
        params.put(HttpConstants.UNIQUE_FLAG, DeviceIdUtil.getDeviceId());
        final String finalPassMd5 = passMd5;
        final WqyxSDK instance = WqyxSDK.getInstance();
        MyHttpUtils.post(HttpConstants.URL_LOGIN, params, new ValueCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject value) {
                JSONObject data = value.optJSONObject("data");
                String userId = data.optString("user_id");
                String accountName = data.optString("username");
                String vouchers = data.optString("vouchers");
                String theName = data.optString("thename");
                String mobilephone = data.optString("mobilephone");
                String idCard = data.optString("idcard");
                UserInfoBean userInfoBean = new UserInfoBean(userId, accountName);
                // These values are saved before the callbacks run, so code reacting to onSuccess
                // already reads the new account, password and profile from preferences.
                SharedPreferencesUtil.save("user_id", userId);
                SharedPreferencesUtil.save(HttpConstants.ACCOUNT, accountName);
                SharedPreferencesUtil.save("pass", finalPassMd5);
                SharedPreferencesUtil.save("isLogin", true);
                SharedPreferencesUtil.save("thename", theName);
                SharedPreferencesUtil.save("vouchers", vouchers);
                SharedPreferencesUtil.save("mobilephone", mobilephone);
                SharedPreferencesUtil.save("idcard", idCard);
                callBack.onSuccess(userInfoBean);
                if (instance.mOnLoginListener != null) {
                    instance.mOnLoginListener.onSuccess(userInfoBean);
                }
            }

            @Override
            public void onFail(String msg) {
                // A failed attempt clears the logged-in flag, even if an earlier login had set it.
                SharedPreferencesUtil.save("isLogin", false);
                callBack.onFail(msg);
                if (instance.mOnLoginListener != null) {
                    instance.mOnLoginListener.onFail(msg);
                }
            }
        });
    }
}
