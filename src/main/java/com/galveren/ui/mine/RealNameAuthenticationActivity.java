/*
 * Collects a real name and an ID-card number, checks that both are present and that the number
 * passes RegexValidateUtil.isIdCard, and posts them with the user id stored in preferences. On
 * success it toasts the response's "info" text, saves the trimmed name and ID number to
 * preferences and returns to FloatActivity. On failure it toasts the error and stays open. The
 * back icon also finishes this screen and opens FloatActivity, but the transition calls around the
 * start are in the opposite order from the success path.
 */
package com.galveren.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galveren.http.HttpConstants;
import com.galveren.http.MyHttpUtils;
import com.galveren.http.ValueCallBack;
import com.galveren.presenter.BasePresenter;
import com.galveren.ui.BaseActivity;
import com.galveren.utils.RegexValidateUtil;
import com.galveren.utils.SharedPreferencesUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class RealNameAuthenticationActivity extends BaseActivity<BasePresenter> {

    private EditText mEditName;
    private EditText mEditIdCard;
    private Button mBtnSubmit;
    private ImageView mIvBack;


    @Override
    protected void initView() {
        mEditName = findViewById("edit_name");
        mEditIdCard = findViewById("edit_id_card");
        mBtnSubmit = findViewById("btn_submit");
        mIvBack = findViewById("iv_back");
        mIvBack.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void itemClick(View v) {
        // Here transitionBack runs before starting FloatActivity and transitionGo after; the
        // success path swaps the two.
        if (v == mIvBack) {
            finish();
            transitionBack();
            startActivity(new Intent(RealNameAuthenticationActivity.this, FloatActivity.class));
            transitionGo();
        } else if (v == mBtnSubmit) {
            final String name = mEditName.getText().toString().trim();
            final String idCard = mEditIdCard.getText().toString().trim();
            // The name is only checked for emptiness, while the ID number is checked for emptiness
            // and then format. The first failure returns.
            if (TextUtils.isEmpty(name)) {
                showToast("请输入真实姓名");
                return;
            }
            if (TextUtils.isEmpty(idCard)) {
                showToast("请输入身份证号码");
                return;
            }
            if (!RegexValidateUtil.isIdCard(idCard)) {
                showToast("请输入正确的身份证号码");
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            // The user id is read from preferences with "" as the default and cast to String.
            params.put("userId", (String) SharedPreferencesUtil.get("user_id", ""));
            params.put("thename", name);
            params.put("idcard", idCard);
            // The loading indicator starts only after validation passes and is hidden in both
            // callbacks.
            showLoading();
            MyHttpUtils.post(HttpConstants.URL_REAL_NAME_AUTHENTICATION, params, new ValueCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject object) {
                    // optString yields "" when "info" is absent, so the toast can be blank.
                    String info = object.optString("info");
                    hideLoading();
                    showToast(info);
                    // The trimmed inputs are captured as finals, so the saved values are exactly
                    // what was sent.
                    SharedPreferencesUtil.save("thename", name);
                    SharedPreferencesUtil.save("idcard", idCard);
                    finish();
                    transitionGo();
                    startActivity(new Intent(RealNameAuthenticationActivity.this, FloatActivity.class));
                    transitionBack();
                }

                @Override
                public void onFail(String error) {
                    hideLoading();
                    showToast(error);
                }
            });
        }
    }

    @Override
    protected String getLayout() {
        return "wqyx_activity_real_name_authentication";
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
