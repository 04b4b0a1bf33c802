/*
 * Fetches the logged-in account's voucher and coin balances and hands them back as an
 * AnotherPayBean. It uses postWithToken, so it relies on the account and password saved at login.
 */
package com.galveren.model;

import android.text.TextUtils;

import com.galveren.bean.AnotherPayBean;
import com.galveren.http.HttpConstants;
import com.galveren.http.MyHttpUtils;
import com.galveren.http.ValueCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayWayModel {

    public void getUserInfo(final ValueCallBack<AnotherPayBean> callBack) {
        Map<String, String> params = new HashMap<>();
        MyHttpUtils.postWithToken(HttpConstants.URL_USER_INFO, params, new ValueCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject value) {
                JSONObject data = value.optJSONObject("data");
                String vouchers = data.optString("vouchers");
                String coin = data.optString("coin");
                // 服务端返回 "null" 时按 0 处理
                String vouchersNum = TextUtils.equals(vouchers, "null") ? "0" : vouchers;
                AnotherPayBean anotherPayBean = new AnotherPayBean(vouchersNum, coin);
                callBack.onSuccess(anotherPayBean);
            }

            @Override
            public void onFail(String msg) {
                callBack.onFail(msg);
            }
        });
    }
}
