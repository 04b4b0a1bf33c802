/*
 * Drives password reset by phone. The code button validates the phone number and posts a
 * verification request, then starts a 60-second countdown on success. The confirm button validates
 * phone, code and new password, then posts them with the password MD5-hashed. This activity has no
 * presenter and overrides onClick directly, so its clicks skip BaseActivity's fast-click filter.
 * Leaving by the back arrow, system back or a successful reset opens LoginActivity and finishes
 * this screen.
 */
package com.galveren.ui.account;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galveren.http.HttpConstants;
import com.galveren.http.MyHttpUtils;
import com.galveren.http.ValueCallBack;
import com.galveren.presenter.BasePresenter;
import com.galveren.ui.BaseActivity;
import com.galveren.utils.MD5Util;
import com.galveren.utils.RegexValidateUtil;
import com.galveren.utils.SharedPreferencesUtil;
import com.galveren.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class ForgetPasswordHaveBindPhoneActivity extends BaseActivity {

    private ImageView mIvBack;
    private Button mBtnConfirm;
    private TextView mTvGetVerificationCode;
    private EditText mEditPhone;
    private EditText mEditVerificationCode;
    private EditText mEditPassword;
    /**
     * At most one timer runs at a time; countDown replaces any earlier one.
     */
    private CountDownTimer timer;

    /**
     * 点击获取验证码后,按钮变灰并倒计时
     */
    public void countDown() {
        // Stops an earlier countdown so two timers cannot both update the button label.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Runs 60000 ms with 1000 ms ticks. The label shows whole seconds left, so 59999 ms shows
        // "59秒".
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Set on every tick, keeping the button disabled for the full countdown.
                mTvGetVerificationCode.setClickable(false);
                mTvGetVerificationCode.setBackgroundResource(getDrawableId("wqyx_shape_corners_grey"));
                mTvGetVerificationCode.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                mTvGetVerificationCode.setText("重新发送");
                mTvGetVerificationCode.setClickable(true);
                mTvGetVerificationCode.setBackgroundResource(getDrawableId("wqyx_login_shape_rect_solid_corners_blue"));
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so no callback runs after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void initView() {
        mIvBack = (ImageView) findViewById("iv_back");
        mBtnConfirm = (Button) findViewById("btn_confirm");
        mTvGetVerificationCode = (TextView) findViewById("tv_get_verification_code");
        mEditPhone = (EditText) findViewById("edit_phone");
        mEditVerificationCode = (EditText) findViewById("edit_verification_code");
        mEditPassword = (EditText) findViewById("edit_password");

        mIvBack.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mTvGetVerificationCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mIvBack) {
            onBackPressed();
        } else if (v == mBtnConfirm) {
            final String phone = mEditPhone.getText().toString().trim();
            String verificationCode = mEditVerificationCode.getText().toString().trim();
            final String password = mEditPassword.getText().toString().trim();
            // Checks run in order. The first failing check shows its toast and no request is sent.
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show("请输入您的手机号码");
            } else if (!RegexValidateUtil.isChinaPhoneLegal(phone)) {
                ToastUtil.show("请输入正确的手机号码");
            } else if (TextUtils.isEmpty(verificationCode)) {
                ToastUtil.show("请输入您的验证码");
            } else if (TextUtils.isEmpty(password)) {
                ToastUtil.show("请输入您的新密码");
            } else if (!RegexValidateUtil.isPassword(password)) {
                ToastUtil.show("请输入正确的新密码");
            } else {
                showLoading();
                HashMap<String, String> map = new HashMap<>();
                map.put("mobilephone", phone);
                map.put("verification", verificationCode);
                // Only the MD5 hash of the new password is sent.
                map.put("password", MD5Util.getMd5(password));
                MyHttpUtils.post(HttpConstants.URL_FORGET_PASSWORD, map, new ValueCallBack<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // On success it returns to login and then stores the hash under "pass",
                        // the key LoginActivity reads to fill the form.
                        showToast("修改成功");
                        hideLoading();
                        onBackPressed();
                        SharedPreferencesUtil.save("pass", MD5Util.getMd5(password));
                    }

                    @Override
                    public void onFail(String error) {
                        hideLoading();
                        ToastUtil.show(error);
                    }
                });
            }
        } else if (v == mTvGetVerificationCode) {
            String phone = mEditPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show("请输入您的手机号码");
            } else if (!RegexValidateUtil.isChinaPhoneLegal(phone)) {
                ToastUtil.show("请输入正确的手机号码");
            } else {
                showLoading();
                HashMap<String, String> map = new HashMap<>();
                map.put("mobile", phone);
                map.put("code_type", "2");
                MyHttpUtils.post(HttpConstants.URL_GET_VERIFICATION, map, new ValueCallBack<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        showToast("验证码发送成功");
                        // The countdown starts only after a successful send, so a failed request
                        // leaves the button usable.
                        countDown();
                        hideLoading();
                    }

                    @Override
                    public void onFail(String error) {
                        hideLoading();
                        ToastUtil.show(error);
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens LoginActivity, not the previous screen in the stack.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        transitionGo();
        finish();
        transitionBack();

    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used here, so mPresenter stays null.
        return null;
    }

    @Override
    protected String getLayout() {
        return "wqyx_activity_forget_password_have_bind_phone";
    }
}
