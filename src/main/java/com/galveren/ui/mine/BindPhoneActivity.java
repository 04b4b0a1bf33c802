/*
 * Lets the logged-in user bind a mobile number. initView shows the saved account and routes the
 * back icon, the get-code text and the submit button to onClick. Asking for a code checks the
 * number, posts it with a token and, on success, starts countDown, which keeps the get-code view
 * disabled for 60 seconds. Submitting checks the number and the code, posts both, and on success
 * saves the number under "mobilephone", the key HomeFragment reads to show whether a phone is
 * bound. Every way out goes through onBackPressed, which closes this screen and reopens
 * FloatActivity.
 */
package com.galveren.ui.mine;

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
import com.galveren.utils.RegexValidateUtil;
import com.galveren.utils.SharedPreferencesUtil;
import com.galveren.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity {

    private EditText mEditPhone;
    private EditText mEditVerificationCode;
    private TextView mTvGetVerificationCode;
    private ImageView mIvBack;
    private Button mBtnSubmit;
    /**
     * Holds the running resend countdown, so countDown can cancel an earlier one and onDestroy can
     * stop it.
     */
    private CountDownTimer timer;

    @Override
    protected String getLayout() {
        return "wqyx_acivity_bind_phone";
    }

    @Override
    protected BasePresenter initPresenter() {
        // Has no presenter; onClick calls MyHttpUtils directly.
        return null;
    }

    @Override
    protected void initView() {
        TextView mTvAccount = (TextView) findViewById("tv_account");
        // Shows the account name from the "account" preference, or an empty string if none is
        // saved.
        mTvAccount.setText((String) SharedPreferencesUtil.get("account",""));

        mIvBack = (ImageView) findViewById("iv_back");
        mEditPhone = (EditText) findViewById("edit_phone");
        mEditVerificationCode = (EditText) findViewById("edit_verification_code");
        mTvGetVerificationCode = (TextView) findViewById("tv_get_verification_code");
        mBtnSubmit = (Button) findViewById("btn_submit");
        mTvGetVerificationCode.setOnClickListener(this);


        mIvBack = (ImageView) findViewById("iv_back");
        mEditPhone = (EditText) findViewById("edit_phone");
        mEditVerificationCode = (EditText) findViewById("edit_verification_code");
        mTvGetVerificationCode = (TextView) findViewById("tv_get_verification_code");
        mBtnSubmit = (Button) findViewById("btn_submit");
        mTvGetVerificationCode.setOnClickListener(this);
        // Clicks on all three views go to onClick, which tells them apart by comparing view
        // references.
        mBtnSubmit.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    public void countDown() {
        // Cancels any earlier timer first, so two timers never write the countdown label at the
        // same time.
        if(timer != null) {
            timer.cancel();
            timer=null;
        }
        // Runs 60 000 ms with 1 000 ms ticks. The label shows whole seconds by integer division:
        // for example, 59 400 ms left gives "59秒".
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Clickability is reset on every tick, so the view stays disabled for the whole
                // run and only onFinish enables it again.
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
        // Stops the timer so its callbacks cannot touch views after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTvGetVerificationCode) { // 获取验证码

            String phone = mEditPhone.getText().toString().trim();

            // An empty number, or one that isChinaPhoneLegal rejects, stops here with a toast
            // before any loading indicator or request.
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show("请输入您的手机号码");
                return;
            } else if (!RegexValidateUtil.isChinaPhoneLegal(phone)) {
                ToastUtil.show("请输入正确的手机号码");
                return;
            }

            showLoading();

            HashMap<String, String> map = new HashMap<>();
            map.put("mobile", phone);
            map.put("code_type", "1");

            MyHttpUtils.postWithToken(HttpConstants.URL_GET_VERIFICATION, map, new ValueCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    showToast("验证码发送成功");
                    // The countdown starts only once the server reports the code as sent. A
                    // failure leaves the view clickable so the user can retry at once.
                    countDown();
                    hideLoading();
                }

                @Override
                public void onFail(String err) {
                    hideLoading();
                    ToastUtil.show(err);
                }
            });

        } else if (v == mBtnSubmit) { // 提交

            // Declared final so the success callback can still save it after the request returns.
            final String phone = mEditPhone.getText().toString().trim();
            String verification_code = mEditVerificationCode.getText().toString().trim();

            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show("请输入您的手机号码");
                return;
            } else if (!RegexValidateUtil.isChinaPhoneLegal(phone)) {
                ToastUtil.show("请输入正确的手机号码");
                return;
            } else if (TextUtils.isEmpty(verification_code)) {
                ToastUtil.show("请输入您的验证码");
                return;
            }

            showLoading();

            HashMap<String, String> map = new HashMap<>();
            map.put("mobile", phone);
            map.put("captcha", verification_code);

            MyHttpUtils.postWithToken(HttpConstants.URL_BIND_PHONE, map, new ValueCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    showToast("绑定成功");
                    hideLoading();
                    onBackPressed();
                    // Stores the bound number under "mobilephone", the key HomeFragment checks to
                    // choose between the bind and unbind screens.
                    SharedPreferencesUtil.save("mobilephone",phone);
                }

                @Override
                public void onFail(String err) {
                    hideLoading();
                    ToastUtil.show(err);
                }
            });

        } else if (v == mIvBack) { // 退出

            // The back icon behaves the same as the system back key.
            onBackPressed();

        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: this screen closes and FloatActivity is started
        // again, with transitionBack and transitionGo wrapped around the start call.
        finish();
        transitionBack();
        startActivity(new Intent(BindPhoneActivity.this, FloatActivity.class));
        transitionGo();
    }
}
