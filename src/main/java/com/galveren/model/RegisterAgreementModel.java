/*
 * Fetches the registration agreement text through postWithToken and returns the agreement field of
 * the reply's data to the caller.
 */
package com.galveren.model;

import com.galveren.http.HttpConstants;
import com.galveren.http.MyHttpUtils;
import com.galveren.http.ValueCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册协议
 */
public class RegisterAgreementModel {
    /**
     * 获取用户服务协议
     */
    public void getAgreement(final ValueCallBack<String> callBack) {
        Map<String, String> params = new HashMap<>();
        // The agreement field carries a fixed literal naming which agreement is wanted; the
        // server's reply, not this value, becomes the result.
        params.put(HttpConstants.AGREEMENT, "注册协议");
        MyHttpUtils.postWithToken(HttpConstants.URL_REGISTER_AGREEMENT, params, new ValueCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject value) {
                callBack.onSuccess(value.optJSONObject("data").optString("agreement"));
            }

            @Override
            public void onFail(String msg) {
                callBack.onFail(msg);
            }
        });
    }
}
