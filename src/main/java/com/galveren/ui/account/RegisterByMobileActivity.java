/*
 * Runs registration by mobile number. A verification-code request, once accepted, starts a
 * 60-second resend countdown on the code button. Registering validates the form, posts the MD5 of
 * the password with the code and SDK identifiers, and on success saves the returned user fields to
 * SharedPreferences and tells the SDK login listener. On failure it clears isLogin and reports the
 * error to that listener. Other clicks move to the login, try-play or agreement screens. Static
 * markers in MyConstants are set here so those screens return to this one.
 */
package com.galveren.ui.account;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galveren.WqyxSDK;
import com.galveren.bean.UserInfoBean;
import com.galveren.constant.MyConstants;
import com.galveren.http.HttpConstants;
import com.galveren.http.MyHttpUtils;
import com.galveren.http.ValueCallBack;
import com.galveren.presenter.BasePresenter;
import com.galveren.ui.BaseActivity;
import com.galveren.utils.DeviceIdUtil;
import com.galveren.utils.MD5Util;
import com.galveren.utils.RegexValidateUtil;
import com.galveren.utils.SharedPreferencesUtil;
import com.galveren.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterByMobileActivity extends BaseActivity {
    private ImageView mIvBack;
    private EditText mEditPhone;
    private EditText mEditPassword;
    private CheckBox mCbUserAgreement;
    private TextView mTvUserAgreement;
    private TextView mTvTryPlay;
    private Button mBtnRegister;
    private EditText mEditVerificationCode;
    private TextView mTvGetVerificationCode;
    /**
     * Holds the single active resend countdown; countDown replaces it and onDestroy cancels it.
     */
    private CountDownTimer timer;
    private String mSilasTryPlayAccount;

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            mSilasTryPlayAccount = intent.getStringExtra("SilasTryPlayAccount");
        }

        mIvBack = (ImageView) findViewById("iv_back");
        mEditPhone = (EditText) findViewById("edit_phone");
        mEditPassword = (EditText) findViewById("edit_password");
        mCbUserAgreement = (CheckBox) findViewById("cb_user_agreement");
        mTvUserAgreement = (TextView) findViewById("tv_user_agreement");
        mBtnRegister = (Button) findViewById("btn_register");
        mTvTryPlay = (TextView) findViewById("tv_try_play");
        mEditVerificationCode = (EditText) findViewById("edit_verification_code");
        mTvGetVerificationCode = (TextView) findViewById("tv_get_verification_code");

        mIvBack.setOnClickListener(this);
        mTvGetVerificationCode.setOnClickListener(this);
        mTvUserAgreement.setOnClickListener(this);
        mTvTryPlay.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);

        // Marks this screen as the origin, so RegisterAgreementActivity and TryPlayActivity send
        // the user back here when they close.
        MyConstants.FROM_WHICH_VIEW_OF_AGREEMENT_ACTIVITY = getClass().getSimpleName();
        MyConstants.FROM_WHICH_VIEW_OF_TRY_PLAY_ACTIVITY = getClass().getSimpleName();
    }

    @Override
    public void onBackPressed() {
        goToLoginActivity();
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter: every request on this screen goes straight through MyHttpUtils.
        return null;
    }

    /**
     * Closes this screen and opens TryPlayActivity with the fetched try-play account as its
     * "silas" extra.
     */
    public void startTryPlay(String silas) {
        finish();
        transitionBack();
        startActivity(new Intent(this, TryPlayActivity.class).putExtra("silas", silas));
        transitionGo();
    }

    @Override
    public void itemClick(View view) {
        if (view == mIvBack) {
            goToLoginActivity();
        } else if (view == mTvTryPlay) {
            showLoading();

            // The try-play account request sends no fields, and the account name comes back under
            // "data".
            HashMap<String, String> params = new HashMap<>();
            MyHttpUtils.post(HttpConstants.URL_GET_TRY_PLAY_ACCOUNT, params, new ValueCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    String silas = jsonObject.optString("data");
                    startTryPlay(silas);
                    hideLoading();
                }

                @Override
                public void onFail(String errorMsg) {
                    hideLoading();
                    showToast(errorMsg);
                }
            });
        } else if (view == mTvGetVerificationCode) {
            String phone = mEditPhone.getText().toString().trim();

            // The phone is checked for emptiness and then for format, so an invalid number never
            // reaches the verification endpoint.
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show("请输入您的手机号码");
                return;
            } else if (!RegexValidateUtil.isChinaPhoneLegal(phone)) {
                ToastUtil.show("请输入正确的手机号码");
                return;
            }

            showLoading();
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile", phone);
            params.put("code_type", "3");
            MyHttpUtils.post(HttpConstants.URL_GET_VERIFICATION, params, new ValueCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    showToast("验证码发送成功");
                    // The countdown starts only after the server accepts the send, so a failed
                    // request leaves the button clickable for an immediate retry.
                    countDown();
                    hideLoading();
                }

                @Override
                public void onFail(String errorMsg) {
                    hideLoading();
                    ToastUtil.show(errorMsg);
                }
            });
        } else if (view == mTvUserAgreement) {
            finish();
            transitionBack();
            startActivity(new Intent(this, RegisterAgreementActivity.class));
            transitionGo();
        } else if (view == mBtnRegister) {
            String phone = mEditPhone.getText().toString().trim();
            String verificationCode = mEditVerificationCode.getText().toString().trim();
            String password = mEditPassword.getText().toString().trim();
            boolean checked = mCbUserAgreement.isChecked();

            // Checks run in this order: phone empty, phone format, code empty, password empty,
            // password rule, agreement ticked. The first failure shows its toast and returns, so
            // e.g. a valid phone with a blank code never reaches the password checks or the
            // network.
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show("请输入您的手机号码");
                return;
            } else if (!RegexValidateUtil.isChinaPhoneLegal(phone)) {
                ToastUtil.show("请输入正确的手机号码");
                return;
            } else if (TextUtils.isEmpty(verificationCode)) {
                ToastUtil.show("请输入您的验证码");
                return;
            } else if (TextUtils.isEmpty(password)) {
                ToastUtil.show("请输入您的密码");
                return;
            } else if (!RegexValidateUtil.isPassword(password)) {
                ToastUtil.show("请输入合法的密码");
                return;
            } else if (!checked) {
                showToast("请先阅读并同意《用户注册服务协议》");
                return;
            }

            WqyxSDK wqyxSDK = WqyxSDK.getInstance();
            showLoading();
            HashMap<String, String> params = new HashMap<>();
            params.put("mobilename", phone);
            // Only the MD5 digest of the password is sent, and the same digest is what gets stored
            // under "pass" on success.
            params.put("mobilepassword", MD5Util.getMd5(password));
            params.put("verification", verificationCode);
            params.put("game_id", WqyxSDK.getInstance().getGameId());
            params.put("channel_id", wqyxSDK.getChannelId());
            params.put("unique_flag", DeviceIdUtil.getDeviceId());


            MyHttpUtils.post(HttpConstants.URL_REGISTER_BY_MOBILE, params, new ValueCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    hideLoading();
                    showToast("注册成功");
                    finish();

                    // User fields are read from the "count" object of the response; optString
                    // turns any missing field into an empty string before it is saved.
                    JSONObject data = jsonObject.optJSONObject("count");
                    String user_id = data.optString("user_id");
                    String username = data.optString("username");
                    String vouchers = data.optString("vouchers");

                    String thename = data.optString("thename");
                    String mobilephone = data.optString("mobilephone");
                    String idcard = data.optString("idcard");

                    UserInfoBean userInfoBean = new UserInfoBean(user_id, username);

                    // Saving these keys with isLogin true leaves the device logged in as the new
                    // account, matching the UserInfoBean passed to the login listener below.
                    SharedPreferencesUtil.save("user_id", user_id);
                    SharedPreferencesUtil.save("account", username);
                    SharedPreferencesUtil.save("pass", MD5Util.getMd5(password));
                    SharedPreferencesUtil.save("isLogin", true);

                    SharedPreferencesUtil.save("thename", thename);
                    SharedPreferencesUtil.save("vouchers", vouchers);
                    SharedPreferencesUtil.save("mobilephone", mobilephone);
                    SharedPreferencesUtil.save("idcard", idcard);

                    if (wqyxSDK.mOnLoginListener != null) {
                        wqyxSDK.mOnLoginListener.onSuccess(userInfoBean);
                    }

                }

                @Override
                public void onFail(String errorMsg) {
                    hideLoading();
                    ToastUtil.show(errorMsg);

                    // A failed registration clears isLogin and reports the error to the SDK login
                    // listener when one is set.
                    SharedPreferencesUtil.save("isLogin", false);
                    if (wqyxSDK.mOnLoginListener != null) {
                        wqyxSDK.mOnLoginListener.onFail(errorMsg);
                    }

                }

            });
        }
    }

    public void goToLoginActivity() {
        finish();
        transitionBack();
        startActivity(new Intent(this, LoginActivity.class));
        transitionGo();
    }

    public void countDown() {
        // Cancels any earlier timer first, so a second successful send cannot leave two timers
        // writing to the same view.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Sixty seconds with one-second ticks. Each tick disables the button and shows the whole
        // seconds left, e.g. 42300 ms remaining shows 42. onFinish restores the clickable blue
        // button with resend text.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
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
        // Stops pending ticks so the timer does not update views of a destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected String getLayout() {
        return "wqyx_activity_register_by_mobile";
    }
}
