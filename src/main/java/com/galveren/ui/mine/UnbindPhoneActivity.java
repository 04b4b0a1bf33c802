/*
 * Unbinds the stored phone number from the account in two server steps. Tapping the code label
 * requests a verification code for the stored phone with code_type "4". Only after that succeeds
 * does a 60-second countdown make the label unclickable. Submitting sends the entered code with
 * the stored user id; on success the stored "mobilephone" is cleared and the screen returns to
 * FloatActivity. The timer field is shared by countDown and onDestroy, which cancel any running
 * countdown.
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
import com.galveren.utils.SharedPreferencesUtil;
import com.galveren.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class UnbindPhoneActivity extends BaseActivity<BasePresenter> {

    private TextView mTvPhone;
    private EditText mEditVerificationCode;
    private TextView mTvGetVerificationCode;
    private Button mBtnSubmit;
    private ImageView mIvBack;
    private CountDownTimer timer;

    @Override
    protected void initView() {
        // The account label is only filled once here, so it needs no field.
        TextView mTvAccount = findViewById("tv_account");
        mIvBack = findViewById("iv_back");
        mTvPhone = findViewById("tv_phone");
        mEditVerificationCode = findViewById("edit_verification_code");
        mTvGetVerificationCode = findViewById("tv_get_verification_code");
        mBtnSubmit = findViewById("btn_submit");
        // Both labels show preference values, or an empty string when nothing is stored.
        mTvAccount.setText((String) SharedPreferencesUtil.get("account", ""));
        mTvPhone.setText((String) SharedPreferencesUtil.get("mobilephone", ""));
        mTvGetVerificationCode.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    /**
     * Replaces any running timer before starting a new one, so two countdowns never write the
     * label at once.
     */
    public void countDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Counts down 60000 ms in 1000 ms ticks. Each tick keeps the label unclickable and grey,
        // and onFinish restores the clickable blue label with "重新发送".
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvGetVerificationCode.setClickable(false);
                mTvGetVerificationCode.setBackgroundResource(getDrawableId("wqyx_shape_corners_grey"));
                // Integer division drops the remainder, so 42300 ms left shows "42秒".
                mTvGetVerificationCode.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                mTvGetVerificationCode.setText("重新发送");
                mTvGetVerificationCode.setClickable(true);
                mTvGetVerificationCode.setBackgroundResource(getDrawableId("wqyx_login_shape_rect_solid_corners_blue"));
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating views of the destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTvGetVerificationCode) {
            showLoading();
            HashMap<String, String> params = new HashMap<>();
            // The code is always requested for the stored phone, not for anything the user types.
            params.put("mobile", (String) SharedPreferencesUtil.get("mobilephone", ""));
            params.put("code_type", "4");
            MyHttpUtils.postWithToken(HttpConstants.URL_GET_VERIFICATION, params, new ValueCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject object) {
                    showToast("验证码发送成功");
                    // The countdown starts only on success, so after a failed request the label
                    // stays clickable for another try.
                    countDown();
                    hideLoading();
                }

                @Override
                public void onFail(String error) {
                    hideLoading();
                    ToastUtil.show(error);
                }
            });
        } else if (v == mBtnSubmit) {
            final String verificationCode = mEditVerificationCode.getText().toString().trim();
            if (TextUtils.isEmpty(verificationCode)) {
                ToastUtil.show("请输入您的验证码");
                return;
            }
            showLoading();
            HashMap<String, String> params = new HashMap<>();
            // The key "mobileId" carries the stored user id, not the phone number.
            params.put("mobileId", (String) SharedPreferencesUtil.get("user_id", ""));
            params.put("verification", verificationCode);
            MyHttpUtils.post(HttpConstants.URL_UNBIND_PHONE, params, new ValueCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject object) {
                    showToast("解绑成功");
                    hideLoading();
                    // finish does not end this callback, so the stored phone is still cleared
                    // after leaving.
                    onBackPressed();
                    // Storing "" makes later reads of "mobilephone" see an empty value, as if
                    // never bound.
                    SharedPreferencesUtil.save("mobilephone", "");
                }

                @Override
                public void onFail(String error) {
                    hideLoading();
                    ToastUtil.show(error);
                }
            });
        } else if (v == mIvBack) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        transitionBack();
        startActivity(new Intent(UnbindPhoneActivity.this, FloatActivity.class));
        transitionGo();
    }

    @Override
    protected String getLayout() {
        return "wqyx_unbind_phone_activity";
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used, so null is returned.
        return null;
    }
}
