/*
 * Sends every SDK form POST and turns the server's JSON reply into a single callback call. post
 * and postWithToken differ only in what they add to the caller's map before copying it into the
 * form. Both add system_platform=1, and postWithToken also adds the account name and the 'pass'
 * value saved on the device. Both then hand the builder to execute, which runs the request and
 * chooses onSuccess or onFail from the reply's flag, data and info fields.
 */
package com.galveren.http;

import android.text.TextUtils;
import android.util.Log;

import com.galveren.utils.SharedPreferencesUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一处理网络请求
 */
public class MyHttpUtils {

    /**
     * post方式请求
     */
    public static void post(String url, Map<String, String> params, final ValueCallBack<JSONObject> callBack) {
        PostFormBuilder builder = OkHttpUtils.post().url(url);
        // Writes into the caller's map, so afterwards the map holds system_platform, and any
        // caller value under that key is replaced.
        params.put("system_platform", "1");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addParams(entry.getKey(), entry.getValue());
        }
        Log.e("execute:", url);
        execute(callBack, builder);
    }

    /**
     * post方式请求，附带已保存的账号和密码
     */
    public static void postWithToken(String url, Map<String, String> params, final ValueCallBack<JSONObject> callBack) {
        PostFormBuilder builder = OkHttpUtils.post().url(url);
        // These are empty strings when nothing has been saved yet; they are the values LoginModel
        // stores after a successful login.
        String userName = (String) SharedPreferencesUtil.get(HttpConstants.ACCOUNT, "");
        String password = (String) SharedPreferencesUtil.get("pass", "");
        params.put(HttpConstants.USER_NAME, userName);
        params.put(HttpConstants.PASSWORD, password);
        params.put("system_platform", "1");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addParams(entry.getKey(), entry.getValue());
        }
        Log.e("execute:", url);
        execute(callBack, builder);
    }

    /**
     * 开始执行
     */
    private static void execute(final ValueCallBack<JSONObject> callBack, PostFormBuilder builder) {
        builder.build()
            .execute(new StringCallback() {
                public void onError(Call call, Exception e, int id) {
                    if (callBack != null) {
                        callBack.onFail("网络异常");
                    }
                }

                public void onResponse(final String response, int id) {

                    try {
                        Log.e("onResponse", "onResponse: " + response);
                        JSONObject jo = new JSONObject(response);
                        // How the reply is routed. If flag is success and there is a data object,
                        // onSuccess(data) runs. If flag is success with no data object, onSuccess
                        // gets the whole reply when info is non-empty, and a failure otherwise.
                        // Any other flag fails with info, or with the fixed message when info is
                        // empty. For example, {flag:success, info:ok} hands the whole object to
                        // onSuccess.
                        if (TextUtils.equals(jo.optString("flag"), "success")) {
                            JSONObject data = jo.optJSONObject("data");
                            if (data != null) {
                                callBack.onSuccess(data);
                            } else {
                                if (!jo.optString("info").isEmpty()) {
                                    callBack.onSuccess(jo);
                                } else {
                                    callBack.onFail("网络异常");
                                }
                            }
                        } else {
                            String info = jo.optString("info");
                            if (!info.isEmpty()) {
                                callBack.onFail(info);
                            } else {
                                callBack.onFail("网络异常");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("MyhttpUtils-error", e.toString() + "");
                        if (callBack != null) {
                            callBack.onFail("网络异常");
                        }
                    }
                }
            });
    }
}
