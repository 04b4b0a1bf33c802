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
                String dz = data.optString("vouchers");
                String vip = data.optString("coin");
                // 服务端返回 "null" 时按 0 处理
                String dzNum = TextUtils.equals(dz, "null") ? "0" : dz;
                AnotherPayBean anotherPayBean = new AnotherPayBean(dzNum, vip);
                callBack.onSuccess(anotherPayBean);
            }

            @Override
            public void onFail(String msg) {
                callBack.onFail(msg);
            }
        });
    }
}
