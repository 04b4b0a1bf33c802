/*
 * Logs in with a try-play account. The username and the hashed password are posted together with
 * device and game identifiers, and the server's user record is cached in shared preferences. Both
 * success and failure are reported first to the caller's callback and then to the SDK-wide login
 * listener when one is set. On failure the cached login flag is set to false, so a failed try-play
 * leaves the user marked as logged out.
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
 * 试玩model
 */

public class TryPlayModel {

    public void tryPlay(final String username, final String password, final ValueCallBack callBack) {
        final WqyxSDK instance = WqyxSDK.getInstance();
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        // As in registration, only the MD5 digest is sent, and it is the same value later stored
        // under "pass".
        map.put("password", MD5Util.getMd5(password));
        map.put("game_type", "1");
        map.put("game_id", WqyxSDK.getInstance().getGameId());
        map.put("channel_id", instance.getChannelId());
        map.put("unique_flag", DeviceIdUtil.getDeviceId());
        MyHttpUtils.post(HttpConstants.URL_TRY_PLAY, map, new ValueCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject value) {
                JSONObject jsonObject = value.optJSONObject("data");
                String user_id = jsonObject.optString("user_id");
                String account = jsonObject.optString("username");//账号
                String vouchers = jsonObject.optString("vouchers");
                String thename = jsonObject.optString("thename");
                String mobilephone = jsonObject.optString("mobilephone");
                String idcard = jsonObject.optString("idcard");
                UserInfoBean bean = new UserInfoBean(user_id, account);
                //保存用户信息到SP
                SharedPreferencesUtil.save("user_id", user_id);
                SharedPreferencesUtil.save("account", account);
                SharedPreferencesUtil.save("pass", MD5Util.getMd5(password));
                // Marks the session as logged in; the failure path below writes false to the same
                // key.
                SharedPreferencesUtil.save("isLogin", true);
                SharedPreferencesUtil.save("thename", thename);
                SharedPreferencesUtil.save("vouchers", vouchers);
                SharedPreferencesUtil.save("mobilephone", mobilephone);
                SharedPreferencesUtil.save("idcard", idcard);
                // The caller hears of the result before the global login listener does.
                callBack.onSuccess(bean);
                //回调登录接口
                if (instance.mOnLoginListener != null) {
                    instance.mOnLoginListener.onSuccess(bean);
                }
            }

            @Override
            public void onFail(String message) {
                // The flag is cleared before either callback runs, so listeners that read it see
                // the logged-out state.
                SharedPreferencesUtil.save("isLogin", false);
                callBack.onFail(message);
                //回调登录接口
                if (instance.mOnLoginListener != null) {
                    instance.mOnLoginListener.onFail(message);
                }
            }
        });
    }
}
